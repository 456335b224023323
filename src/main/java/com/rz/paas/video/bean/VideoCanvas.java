package com.rz.paas.video.bean;

/**
 * Where local video is drawn, read by the native layer.
 */
public class VideoCanvas {
}
