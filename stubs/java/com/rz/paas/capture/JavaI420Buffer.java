/*
 * Stand-in for the WebRTC-style JavaI420Buffer that the SDK is built with: three direct planes,
 * chroma at half width and height (rounded up).
 */
package com.rz.paas.capture;

import java.nio.ByteBuffer;

public class JavaI420Buffer implements VideoFrame.I420Buffer {
    private final int width;
    private final int height;
    private final ByteBuffer dataY;
    private final ByteBuffer dataU;
    private final ByteBuffer dataV;

    private JavaI420Buffer(int width, int height) {
        this.width = width;
        this.height = height;
        int chromaSize = ((width + 1) / 2) * ((height + 1) / 2);
        dataY = ByteBuffer.allocateDirect(width * height);
        dataU = ByteBuffer.allocateDirect(chromaSize);
        dataV = ByteBuffer.allocateDirect(chromaSize);
    }

    public static JavaI420Buffer allocate(int width, int height) {
        return new JavaI420Buffer(width, height);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public ByteBuffer getDataY() {
        return dataY;
    }

    @Override
    public ByteBuffer getDataU() {
        return dataU;
    }

    @Override
    public ByteBuffer getDataV() {
        return dataV;
    }

    @Override
    public int getStrideY() {
        return width;
    }

    @Override
    public int getStrideU() {
        return (width + 1) / 2;
    }

    @Override
    public int getStrideV() {
        return (width + 1) / 2;
    }

    @Override
    public VideoFrame.I420Buffer toI420() {
        // WebRTC's toI420 retains the buffer before returning it; here there is no count, so
        // release calls need not balance.
        return this;
    }

    /**
     * The planes are plain Java memory, freed by the garbage collector.
     */
    @Override
    public void release() {
    }
}
