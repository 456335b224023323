package com.rz.paas.video;

/**
 * A custom video source handed to the engine.
 */
public interface IVideoSource {
}
