/*
 * Stand-in for the WebRTC-style YuvHelper that the SDK is built with: I420 rotation in Java.
 */
package com.rz.paas.capture;

import java.nio.ByteBuffer;

public class YuvHelper {

    /**
     * Turns an I420 image of srcWidth x srcHeight clockwise by rotationMode (0, 90, 180 or 270)
     * into the destination planes, which are sized for the turned image.
     */
    public static void I420Rotate(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU, int srcStrideU,
                                  ByteBuffer srcV, int srcStrideV, ByteBuffer dstY, int dstStrideY,
                                  ByteBuffer dstU, int dstStrideU, ByteBuffer dstV, int dstStrideV,
                                  int srcWidth, int srcHeight, int rotationMode) {
        int chromaWidth = (srcWidth + 1) / 2;
        int chromaHeight = (srcHeight + 1) / 2;
        // Turns each plane byte by byte in Java, unlike WebRTC's YuvHelper, which hands the planes
        // to native libyuv code.
        rotatePlane(srcY, srcStrideY, dstY, dstStrideY, srcWidth, srcHeight, rotationMode);
        rotatePlane(srcU, srcStrideU, dstU, dstStrideU, chromaWidth, chromaHeight, rotationMode);
        rotatePlane(srcV, srcStrideV, dstV, dstStrideV, chromaWidth, chromaHeight, rotationMode);
    }

    private static void rotatePlane(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride,
                                    int width, int height, int rotationMode) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int dstX;
                int dstY;
                switch (rotationMode) {
                    case 90:
                        dstX = height - 1 - y;
                        dstY = x;
                        break;
                    case 180:
                        dstX = width - 1 - x;
                        dstY = height - 1 - y;
                        break;
                    case 270:
                        dstX = y;
                        dstY = width - 1 - x;
                        break;
                    default:
                        dstX = x;
                        dstY = y;
                }
                dst.put(dstY * dstStride + dstX, src.get(y * srcStride + x));
            }
        }
    }
}
