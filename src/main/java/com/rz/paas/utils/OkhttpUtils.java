/*
 * Wraps one shared OkHttp client, built with a retry interceptor, 6-second timeouts and a small
 * connection pool, and offers GET and POST helpers over it. Callers reach it through getInstance.
 * The asynchronous helpers build a request and pass it to doResult, which enqueues it and reports
 * the outcome through a ResultCallback. A 2xx body string goes to onSuccess, while a transport
 * IOException or a non-2xx status goes to onFail. getSyn and postSynJson run the call on the
 * caller's thread instead, and getSyn turns exceptions into Constant codes through
 * handleHttpException.
 */
package com.rz.paas.utils;

import com.rz.paas.log.RZLog;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import org.apache.http.conn.ConnectTimeoutException;

public class OkhttpUtils {
    /**
     * The lazily created singleton is read outside the lock, so it is volatile: another thread
     * sees it only fully built.
     */
    private static volatile OkhttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    public static final String USER_AGENT = "User-Agent";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String SDK_VERSION = "AndroidSdkVersion/";
    private static final String SDK_GIT_COMMITID = "AndroidGitCommitId/";
    private static final String CPP_SDK_GIT_COMMITID = "CppSdkGitCommitId/";
    private static final String SEPARATE = ";";
    //重试次数 间隔时间
    private final OkhttpRetryInterceptor retryInterceptor = new OkhttpRetryInterceptor.Builder()
            .executionCount(3)
            .retryInterval(50L)
            .build();
    private static final MediaType FORM_DATA = MediaType.parse("multipart/form-data");

    /**
     * The value is 6000 ms, and the constructor uses it for the connect, read and write limits
     * alike.
     */
    private static final int NETWORK_TIMEOUT = 1000*6;


    private OkhttpUtils() {
        // The client is built once per singleton, so every helper shares its interceptor and pool.
        // The pool keeps at most 5 idle connections and evicts each after 20 seconds idle.
        mOkHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(retryInterceptor)
                .connectTimeout(NETWORK_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(NETWORK_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(NETWORK_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(5, 20L, TimeUnit.SECONDS))
                .build();
    }


    /**
     * The first, unlocked check avoids locking once the instance exists. The second check, inside
     * the lock, stops two racing threads from each building a client.
     */
    public static OkhttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkhttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkhttpUtils();
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public void get(String url, final ResultCallback callback) {
        // Calling removeHeader before addHeader leaves exactly one User-Agent entry on the
        // builder.
        Request request = new Request.Builder()
                .removeHeader(USER_AGENT)
                .addHeader(USER_AGENT, getUserAgent())
                .url(url)
                .build();
        doResult(callback, request);
    }

    public void post(String url, FormBody body, final ResultCallback callback) {
        Request request = null;
        // With a null body the builder keeps its default GET method and adds no User-Agent, so
        // this branch sends a plain GET.
        if (body == null) {
            request = new Request.Builder()
                    .url(url)
                    .build();
        } else {
            request = new Request.Builder()
                    .removeHeader(USER_AGENT)
                    .addHeader(USER_AGENT,getUserAgent())
                    .url(url)
                    .post(body)
                    .build();
        }
        doResult(callback, request);
    }

    public void postFile(String url,File file,String typeName,final ResultCallback callback) {
        // The file goes as application/octet-stream, and unlike the other POST helpers no
        // User-Agent header is set.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        Request request = new Request.Builder().post(fileBody).url(url).build();
        doResult(callback, request);
    }

    public void post(String url,final ResultCallback callback) {
        Request request = new Request.Builder()
                .removeHeader(USER_AGENT)
                .addHeader(USER_AGENT,getUserAgent())
                .url(url)
                .post(Util.EMPTY_REQUEST)
                .build();
        doResult(callback, request);
    }

    /**
     * This call blocks the calling thread. A non-2xx response gives its HTTP status as the error
     * code with an empty body; a thrown exception gives one of the codes of Constant.
     */
    public HttpResp getSyn(String url) {
        Request request = new Request.Builder()
                .removeHeader(USER_AGENT)
                .addHeader(USER_AGENT, getUserAgent())
                .url(url)
                .build();
        String responseStr = "";
        int errorCode = 0;
        try {
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                // string() consumes the body and so closes the response.
                responseStr = response.body().string();
            } else {
                // For example, a 404 yields HttpResp(404, ""), while a success yields error code 0
                // with the body text.
                errorCode = response.code();
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = handleHttpException(e);
            RZLog.e("okhttpUtils", "getSyn has a exception: " + e.getLocalizedMessage() + "  cde=" + errorCode);
        }
        return new HttpResp(errorCode,responseStr);
    }

    /**
     * This call blocks the calling thread. The response is closed unread, and only IOException is
     * caught.
     */
    public void postSynJson(String url, String json){
        RequestBody body = RequestBody.create(JSON,json);
        Request request = new Request.Builder()
                .removeHeader(USER_AGENT)
                .addHeader(USER_AGENT, getUserAgent())
                .url(url)
                .post(body)
                .build();
        try {
            // The status is ignored, and closing the response at once returns its connection to
            // the pool.
            mOkHttpClient.newCall(request).execute().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void postJson(String url, String json) {
        RequestBody body = RequestBody.create(JSON,json);
        // With no addHeader here, OkHttp fills in its own default User-Agent. The
        // DefaultResultCallback discards both outcomes, so callers learn nothing of the result.
        Request request = new Request.Builder()
                .removeHeader(USER_AGENT)
                .url(url)
                .post(body)
                .build();
        doResult(new DefaultResultCallback(),request);
    }

    /**
     * Joins the version tag and the commit-id tag with ";" into a single header value, for example
     * "AndroidSdkVersion/<v>;AndroidGitCommitId/<id>".
     */
    private String getUserAgent() {
        StringBuilder builder = new StringBuilder();
        builder.append(SDK_VERSION).append("1.8.3").append(SEPARATE)
               .append(SDK_GIT_COMMITID).append("a3ff8");
        return builder.toString();
    }

    /**
     * These methods run on OkHttp's dispatcher thread, not the caller's thread, so implementations
     * that touch UI or thread-confined state must hand off themselves.
     */
    public interface ResultCallback<T> {
        void onSuccess(T data);

        void onFail(Exception e);
    }

    /**
     * The call is enqueued, not executed, so this method returns at once, and exactly one of the
     * two OkHttp callbacks below fires later.
     */
    private void doResult(final ResultCallback callback, Request request) {
        mOkHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //handCallback API异常
                        e.printStackTrace();
                        failcallback(callback,e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The status message goes to successCallback, which drops it, so only the
                        // body text reaches onSuccess.
                        String strs = response.message();
                        if (response.isSuccessful()) {
                            String bodystr = response.body().string();
                            successCallback(callback,strs,bodystr);
                        } else {
                            // The unread error response is closed to free its connection. The
                            // status travels as the exception message, for example "500", so
                            // onFail receivers parse it from getMessage.
                            response.close();
                            failcallback(callback,new RuntimeException(response.code()+""));
                        }
                    }
                });
    }

    /**
     * The exception reaches the caller unchanged, so callers see either an IOException from the
     * transport or a RuntimeException that carries a status code.
     */
    private void failcallback(final ResultCallback callback, final Exception e) {
        callback.onFail(e);
    }

    private void successCallback(final ResultCallback callback, final String msg,final String s) {
        callback.onSuccess(s);
    }

    /**
     * The checks run in order and return on the first match. ConnectException and Apache's
     * ConnectTimeoutException both map to CONNECT_TIMEOUT, and every other type falls through to
     * the last return.
     */
    private int handleHttpException(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return Constant.RECEIVE_TIMEOUT;
        } else if (e instanceof ConnectException) {
            return Constant.CONNECT_TIMEOUT;
        } else if (e instanceof ConnectTimeoutException) {
            return Constant.CONNECT_TIMEOUT;
        } else if (e instanceof SSLHandshakeException) {
            return Constant.SSL_VERIFICATION_FAILED;
        } else if (e instanceof UnknownHostException) {
            return Constant.DNS_RESOLVE_FAIL;
        }
        return Constant.SEND_TIMEOUT;
    }

    /**
     * postJson uses this no-op callback, so its successes and failures are both dropped.
     */
    public static class DefaultResultCallback<T> implements ResultCallback<T> {

        @Override
        public void onSuccess(T data) {
        }

        @Override
        public void onFail(Exception e) {
        }
    }
}
