/*
 * Stand-in for the WebRTC-style capture library that the SDK is built with: the cameras of
 * android.hardware.Camera, named by their index.
 */
package com.rz.paas.capture;

import android.hardware.Camera;

public class Camera1Enumerator implements CameraEnumerator {

    /**
     * The camera stand-in always delivers byte-buffer frames, so captureToTexture changes nothing.
     */
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) {
            // Names are bare indices here; WebRTC's Camera1Enumerator gives names such as "Camera
            // 0, Facing front, Orientation 90".
            names[i] = String.valueOf(i);
        }
        return names;
    }

    private static Camera.CameraInfo getCameraInfo(String deviceName) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(deviceName), info);
        return info;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return getCameraInfo(deviceName).facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return getCameraInfo(deviceName).facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    public int getOrientation(String deviceName) {
        return getCameraInfo(deviceName).orientation;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(this, deviceName, eventsHandler);
    }
}
