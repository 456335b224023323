package com.rz.paas.stream;

import com.rz.paas.annotation.CalledByNative;

/**
 * Every callback body is empty, so a subclass overrides only the events it needs. The native layer
 * invokes these methods, so renaming one or changing its parameters breaks that link.
 */
public class IRtcStreamEventHandler {

    /**
    * Occurs when the publishing state of the video stream in the channel changes.
    *
    * @param state The publishing state of the local video.
    * @param error The error code.
    * @param elapsed The time elapsed (ms).
    */
    @CalledByNative
    public void onVideoPublishStateChanged(IRtcStream rtcStream, int state, int error, int elapsed) {

    }

    /**
     * Occurs when the state of the local video changes.
     *
     * @param state The state of the local video.
     * @param error The error code.
     * @param elapsed The time elapsed (ms).
     */
    @CalledByNative
    public void onLocalVideoStateChanged(IRtcStream rtcStream, int state, int error, int elapsed) {

    }

    /**
     * Occurs when the first video frame is sent.
     *
     * @param elapsed The time elapsed (ms).
     */
    @CalledByNative
    public void onFirstVideoFramePublished(IRtcStream rtcStream, int elapsed) {

    }

    /**
     * Occurs when the size of the video stream changes.
     *
     * @param width New width (pixels) of the video stream.
     * @param height New height (pixels) of the video stream.
     */
    @CalledByNative
    public void onVideoSizeChanged(IRtcStream rtcStream, int width, int height) {

    }

    /**
     * Occurs when the predicted video encoder bitrate changes.
     *
     * @param newBitrate the new predicted bitrate
     * @param isLowVideo whether this applies to the low video stream
     */
    @CalledByNative
    public void onPredictedBitrateChanged(IRtcStream rtcStream, int newBitrate, boolean isLowVideo) {

    }
}
