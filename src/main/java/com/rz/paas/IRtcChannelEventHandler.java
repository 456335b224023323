package com.rz.paas;

/**
 * The channel's event handler, handed to the native layer with the channel; callers subclass it.
 */
public class IRtcChannelEventHandler {
}
