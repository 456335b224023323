package com.rz.paas.audio;

/**
 * A custom audio source handed to the engine.
 */
public interface IAudioSource {
}
