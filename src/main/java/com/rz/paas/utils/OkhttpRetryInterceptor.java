/*
 * An OkHttp interceptor whose retry count and pause between attempts are fixed by its Builder.
 */
package com.rz.paas.utils;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Repeats a request that threw an IOException or answered non-2xx, executionCount attempts in all,
 * waiting retryInterval ms between them. The last answer, or the last exception, goes back to the
 * caller.
 */
public class OkhttpRetryInterceptor implements Interceptor {
    private final int executionCount;
    private final long retryInterval;

    private OkhttpRetryInterceptor(Builder builder) {
        executionCount = builder.executionCount;
        retryInterval = builder.retryInterval;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // attempt counts from 1. With executionCount 3, attempts 1 and 2 retry on failure and
        // attempt 3 returns its response or rethrows, so a count of 0 or below still makes exactly
        // one attempt.
        for (int attempt = 1; ; attempt++) {
            try {
                Response response = chain.proceed(request);
                if (response.isSuccessful() || attempt >= executionCount) {
                    return response;
                }
                // The unsuccessful response is closed before proceeding again, since OkHttp needs
                // the previous response closed before the chain makes a new call.
                response.close();
            } catch (IOException e) {
                if (attempt >= executionCount) {
                    throw e;
                }
            }
            try {
                Thread.sleep(retryInterval);
            } catch (InterruptedException e) {
                // An interrupted pause surfaces as an IOException, the only checked exception
                // intercept may throw.
                throw new InterruptedIOException("retry interrupted");
            }
        }
    }

    public static class Builder {
        /**
         * With the defaults of 1 attempt and a 0 ms interval, the interceptor makes a single
         * attempt and never sleeps.
         */
        private int executionCount = 1;
        private long retryInterval;

        public Builder executionCount(int executionCount) {
            this.executionCount = executionCount;
            return this;
        }

        public Builder retryInterval(long retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public OkhttpRetryInterceptor build() {
            return new OkhttpRetryInterceptor(this);
        }
    }
}
