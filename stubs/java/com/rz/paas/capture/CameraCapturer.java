/*
 * Stand-in for a camera device and the WebRTC-style capturer that drives it. There is no camera
 * here: once started it delivers generated I420 frames (a grey ramp that moves a line each frame)
 * of the asked size at the asked rate, in real time on the helper's capture thread, rotated by the
 * camera's orientation, and tells the events handler what the camera does.
 */
package com.rz.paas.capture;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ScheduledFuture;

class CameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private final CameraEventsHandler eventsHandler;
    private String deviceName;
    private SurfaceTextureHelper surfaceTextureHelper;
    private CapturerObserver capturerObserver;
    private int width;
    private int height;
    private int framerate;
    /**
     * Set while capturing.
     */
    private ScheduledFuture<?> frames;

    CameraCapturer(CameraEnumerator enumerator, String deviceName, CameraEventsHandler eventsHandler) {
        this.enumerator = enumerator;
        this.deviceName = deviceName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.capturerObserver = capturerObserver;
    }

    @Override
    public synchronized void startCapture(final int width, final int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        if (!Arrays.asList(enumerator.getDeviceNames()).contains(deviceName)) {
            eventsHandler.onCameraError("Camera " + deviceName + " is not available");
            capturerObserver.onCapturerStarted(false);
            return;
        }
        eventsHandler.onCameraOpening(deviceName);
        final int rotation = enumerator.getOrientation(deviceName);
        frames = surfaceTextureHelper.runEvery(new Runnable() {
            private int count;

            @Override
            public void run() {
                JavaI420Buffer buffer = JavaI420Buffer.allocate(width, height);
                ByteBuffer dataY = buffer.getDataY();
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        dataY.put(y * buffer.getStrideY() + x, (byte) (y + count));
                    }
                }
                for (int i = 0; i < buffer.getDataU().capacity(); i++) {
                    buffer.getDataU().put(i, (byte) 128);
                    buffer.getDataV().put(i, (byte) 128);
                }
                capturerObserver.onFrameCaptured(new VideoFrame(buffer, rotation));
                if (count++ == 0) {
                    eventsHandler.onFirstFrameAvailable();
                }
            }
        }, 1000 / framerate);
        capturerObserver.onCapturerStarted(true);
    }

    private boolean stopFrames() {
        if (frames == null) {
            return false;
        }
        frames.cancel(false);
        frames = null;
        eventsHandler.onCameraClosed();
        return true;
    }

    @Override
    public synchronized void changeCaptureFormat(int width, int height, int framerate) {
        if (stopFrames()) {
            startCapture(width, height, framerate);
        }
    }

    @Override
    public synchronized void switchCamera(CameraSwitchHandler switchEventsHandler) {
        // Picks the first listed camera facing the other way, unlike WebRTC's CameraCapturer,
        // which moves to the next name in the device list and reports an error when the camera is
        // not running, where this stub just changes the device.
        boolean toFront = !enumerator.isFrontFacing(deviceName);
        for (String name : enumerator.getDeviceNames()) {
            if (toFront ? enumerator.isFrontFacing(name) : enumerator.isBackFacing(name)) {
                boolean capturing = stopFrames();
                deviceName = name;
                if (capturing) {
                    startCapture(width, height, framerate);
                }
                if (switchEventsHandler != null) {
                    switchEventsHandler.onCameraSwitchDone(toFront);
                }
                return;
            }
        }
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchError("No camera facing the other way");
        }
    }

    @Override
    public synchronized void dispose() {
        if (stopFrames()) {
            capturerObserver.onCapturerStopped();
        }
    }
}
