package com.rz.paas;

/**
 * A channel made by {@link RtcEngine#createChannel}.
 */
public interface IRtcChannel {
}
