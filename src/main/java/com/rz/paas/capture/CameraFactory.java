/*
 * Picks and builds a camera capturer for a requested facing. The public factories choose an
 * enumerator (Camera1 with a texture flag, or Camera2 built from a context) and pass it to
 * createCameraCapturer. That method scans the enumerator's device names for the requested facing,
 * then for the opposite facing. It returns the first capturer the enumerator actually creates, or
 * null if none is created.
 */
package com.rz.paas.capture;

import android.content.Context;
import android.os.Build;

public class CameraFactory {

    private static boolean isAndroidM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Always asks for a front camera through Camera1 with captureToTexture false; ctx is not
     * passed on.
     */
    public static VideoCapturer createVideoCapture(Context ctx, CameraVideoCapturer.CameraEventsHandler handler) {
        return createCamera1Capturer(false, true, handler);
    }
    public static VideoCapturer createVideoCapture(Context ctx, boolean is_front, CameraVideoCapturer.CameraEventsHandler handler) {
        return createCamera1Capturer(false, is_front, handler);
    }
    public static VideoCapturer createCamera1Capturer(boolean captureToTexture, boolean is_front, CameraVideoCapturer.CameraEventsHandler handler) {
        return createCameraCapturer(new Camera1Enumerator(captureToTexture), is_front, handler);
    }
    /**
     * Always prefers a front camera, so a back camera is used only when no front one yields a
     * capturer.
     */
    public static VideoCapturer createCamera2Capturer(Context ctx, CameraVideoCapturer.CameraEventsHandler handler) {
        return createCameraCapturer(new Camera2Enumerator(ctx), true, handler);
    }
    /**
     * Two passes over the same names. For example, if a device lists only a back camera and
     * is_front is true, the first loop matches nothing, the flag flips, and the second loop
     * returns the back capturer. A name that is neither front nor back facing is never tried. An
     * empty list, or createCapturer returning null for every match, yields null.
     */
    private static VideoCapturer createCameraCapturer(CameraEnumerator enumerator, boolean is_front, CameraVideoCapturer.CameraEventsHandler handler) {
        final String[] deviceNames = enumerator.getDeviceNames();
        VideoCapturer videoCapturer = null;
        for (String deviceName : deviceNames) {
            if(is_front) {
                if (enumerator.isFrontFacing(deviceName)) {
                    videoCapturer = enumerator.createCapturer(deviceName, handler);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }else{
                if (enumerator.isBackFacing(deviceName)) {
                    videoCapturer = enumerator.createCapturer(deviceName, handler);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        }
        // Fall back to a camera facing the other way
        is_front = !is_front;
        for (String deviceName : deviceNames) {
            if(is_front) {
                if (enumerator.isFrontFacing(deviceName)) {
                    videoCapturer = enumerator.createCapturer(deviceName, handler);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }else{
                if (enumerator.isBackFacing(deviceName)) {
                    videoCapturer = enumerator.createCapturer(deviceName, handler);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        }
        return null;
    }
}
