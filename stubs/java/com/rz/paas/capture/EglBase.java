/*
 * Stand-in for the WebRTC-style EGL wrapper that the SDK is built with. Nothing is rendered here,
 * so it holds no EGL state: a plain object that the capture classes hand around.
 */
package com.rz.paas.capture;

public class EglBase {

    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
