package com.rz.paas.video;

/**
 * A custom video sink handed to the engine.
 */
public interface IVideoSink {
}
