/*
 * Declares the engine operations an app calls: channel creation, last-mile probing, local video
 * capture and preview, audio routing and volume reports, logging and error text. Nearly every
 * operation returns an int status. Tests of RZRtcEngineImpl expect 0 for success and -2 for an
 * argument refused before the native layer. They also expect -1502 from startPreview when CAMERA
 * is not granted.
 */
package com.rz.paas;

import com.rz.paas.audio.AudioSourceConfig;
import com.rz.paas.audio.IAudioSource;
import com.rz.paas.internal.LastmileProbeConfig;
import com.rz.paas.video.IVideoSink;
import com.rz.paas.video.IVideoSource;
import com.rz.paas.video.VideoEncoderConfiguration;
import com.rz.paas.video.bean.VideoCanvas;

/**
 * The engine's public surface; {@link com.rz.paas.internal.RZRtcEngineImpl} implements it.
 */
public abstract class RtcEngine {

    /**
     * RZRtcEngineImpl throws NullPointerException for a null or empty channelId or a null handler,
     * and returns null once destroyAll has run.
     */
    public abstract IRtcChannel createChannel(int profile, String channelId, IRtcChannelEventHandler eventHandler);

    public abstract int startLastmileProbeTest(LastmileProbeConfig config);

    public abstract int stopLastmileProbeTest();

    public abstract int enableLocalVideo(boolean enabled);

    public abstract int setupLocalVideo(VideoCanvas videoCanvas);

    public abstract int startPreview();

    public abstract int stopPreview();

    public abstract int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration);

    public abstract int muteLocalVideoStream(boolean muted);

    public abstract int setLocalVideoSource(IVideoSource source, int cameraIndex);

    public abstract int setLocalAudioSource(IAudioSource source, AudioSourceConfig configuration);

    public abstract int setLocalVideoSink(IVideoSink sink);

    public abstract int enableDualStreamMode(boolean enabled);

    public abstract int setLocalRenderMode(int renderMode, int mirrorMode);

    public abstract int switchCamera();

    public abstract int enableLocalAudio(boolean enabled);

    public abstract int setAudioProfile(int profile, int scenario);

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract int enableAudioVolumeIndication(int interval, int smooth, boolean report_vad);

    public abstract int setDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker);

    public abstract int setEnableSpeakerphone(boolean enabled);

    public abstract boolean isSpeakerphoneEnabled();

    /**
     * RZRtcEngineImpl returns -2 for an empty path and 0 for a plain file name such as sdk.log.
     */
    public abstract int setLogFile(String filePath);

    public abstract int setLogFilter(int filter);

    public abstract int setLogFileSize(int fileSizeInKBytes);

    public abstract String getErrorDescription(int error);

    public abstract int enableBitratePrediction(boolean enablePrediction, boolean enableAutoAdjust);
}
