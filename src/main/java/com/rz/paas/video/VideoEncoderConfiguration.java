package com.rz.paas.video;

/**
 * Encoder settings; the native layer reads the fields and sets the capture format from them.
 */
public class VideoEncoderConfiguration {
    /**
     * VideoSource.setVideoConfig keeps its current format when given a zero width.
     */
    public int width;
    public int height;
    public int fps;
}
