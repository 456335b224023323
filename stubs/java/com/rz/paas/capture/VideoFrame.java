/*
 * Stand-in for the WebRTC-style VideoFrame that the SDK is built with: a buffer and the rotation
 * that turns it upright.
 */
package com.rz.paas.capture;

import java.nio.ByteBuffer;

public class VideoFrame {

    public interface Buffer {
        int getWidth();

        int getHeight();

        I420Buffer toI420();

        void release();
    }

    public interface I420Buffer extends Buffer {
        ByteBuffer getDataY();

        ByteBuffer getDataU();

        ByteBuffer getDataV();

        int getStrideY();

        int getStrideU();

        int getStrideV();
    }

    private final Buffer buffer;
    private final int rotation;

    /**
     * Unlike WebRTC's VideoFrame, this one has no timestamp and no retain or release.
     */
    public VideoFrame(Buffer buffer, int rotation) {
        this.buffer = buffer;
        this.rotation = rotation;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    /**
     * 0, 90, 180 or 270 degrees, clockwise.
     */
    public int getRotation() {
        return rotation;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? buffer.getWidth() : buffer.getHeight();
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? buffer.getHeight() : buffer.getWidth();
    }
}
