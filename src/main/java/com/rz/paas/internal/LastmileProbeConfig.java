package com.rz.paas.internal;

/**
 * Settings of the last-mile network probe, read by the native layer.
 */
public class LastmileProbeConfig {
}
