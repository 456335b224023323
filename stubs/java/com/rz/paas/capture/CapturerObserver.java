/*
 * Stand-in for the WebRTC-style capture library that the SDK is built with: receives a capturer's
 * state and frames.
 */
package com.rz.paas.capture;

public interface CapturerObserver {

    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
