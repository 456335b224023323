/*
 * Stand-in for the WebRTC-style capture library that the SDK is built with: lists the device's
 * cameras and makes capturers for them.
 */
package com.rz.paas.capture;

/**
 * Unlike WebRTC's interface, this one has no getSupportedFormats.
 */
public interface CameraEnumerator {

    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    boolean isBackFacing(String deviceName);

    /**
     * Degrees the camera's image is turned from the device's natural orientation.
     */
    int getOrientation(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
