package com.rz.paas.stream;

/**
 * A stream that {@link IRtcStreamEventHandler} reports on.
 */
public interface IRtcStream {
}
