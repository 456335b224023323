package com.rz.paas.utils;

/**
 * The result of a blocking GET for the native layer: 0, the HTTP status of a non-2xx answer or
 * one of the HTTP codes of {@link Constant}, and the body ("" unless the server answered 2xx).
 */
public class HttpResp {
    /**
     * Zero on success, and only then can body be non-empty.
     */
    public final int errorCode;
    public final String body;

    public HttpResp(int errorCode, String body) {
        this.errorCode = errorCode;
        this.body = body;
    }
}
