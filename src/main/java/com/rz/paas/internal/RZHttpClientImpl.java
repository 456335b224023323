/*
 * Forwards native-side HTTP calls to the shared OkhttpUtils instance: a synchronous GET that
 * returns its HttpResp, and a JSON POST whose result is dropped.
 */
package com.rz.paas.internal;

import com.rz.paas.annotation.CalledByNative;
import com.rz.paas.utils.HttpResp;
import com.rz.paas.utils.OkhttpUtils;

class RZHttpClientImpl {

    @CalledByNative()
    private static HttpResp requestGet(String url) {
        return OkhttpUtils.getInstance().getSyn(url);
    }


    @CalledByNative()
    private static void post(String url, String content) {
        OkhttpUtils.getInstance().postJson(url, content);
    }


}
