/*
 * Stand-in for the WebRTC-style capture library that the SDK is built with: a camera capturer,
 * its events handler and camera switching.
 */
package com.rz.paas.capture;

public interface CameraVideoCapturer extends VideoCapturer {

    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    /**
     * Moves to a camera facing the other way; the handler may be null.
     */
    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
