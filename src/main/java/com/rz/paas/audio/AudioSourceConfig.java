package com.rz.paas.audio;

/**
 * Settings of a custom audio source, read by the native layer.
 */
public class AudioSourceConfig {
}
