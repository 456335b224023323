/*
 * Stand-in for the WebRTC-style capture library that the SDK is built with: its video capturer
 * interface, with the members that VideoSource calls.
 */
package com.rz.paas.capture;

import android.content.Context;

/**
 * WebRTC's interface also declares stopCapture; this stub has none.
 */
public interface VideoCapturer {

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void changeCaptureFormat(int width, int height, int framerate);

    void dispose();
}
