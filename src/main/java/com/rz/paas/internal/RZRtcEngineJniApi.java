/*
 * Declares the JNI bindings that RZRtcEngineImpl forwards to. Each binding is implemented in
 * native code, so calling one before its library is loaded fails with UnsatisfiedLinkError. Most
 * methods take the engine handle from nativeInit as their first argument and return an int status
 * code. The Java declarations must stay in step with the native side, since renaming or retyping a
 * method breaks its binding.
 */
package com.rz.paas.internal;

import com.rz.paas.IRtcChannelEventHandler;
import com.rz.paas.RtcEngineContext;
import com.rz.paas.audio.AudioSourceConfig;
import com.rz.paas.audio.IAudioSource;
import com.rz.paas.video.IVideoSink;
import com.rz.paas.video.IVideoSource;
import com.rz.paas.video.VideoEncoderConfiguration;
import com.rz.paas.video.bean.VideoCanvas;

public final class RZRtcEngineJniApi {

    /**
     * Returns the handle that RZRtcEngineImpl keeps and passes back in every later call.
     */
    public static native long nativeInit(RtcEngineContext rtcEngineContext);

    /**
     * Takes no handle; RZRtcEngineImpl zeroes its own handle after calling it.
     */
    public static native void nativeDestroy();

    /**
     * Receives the Java channel object and its handler. It returns a native channel handle, or
     * Constant.ERR_NOT_INITIALIZED, which the caller checks for.
     */
    public static native long nativeCreateChannel(long mNativeInstance,int profile, String channelId, RtcChannelImpl rtcChannel, IRtcChannelEventHandler eventHandler);

    public static native int nativeStartLastmileProbeTest(long mNativeInstance, LastmileProbeConfig config);

    public static native int nativeStopLastmileProbeTest(long mNativeInstance);

    public static native int nativeEnableLocalVideo(long mNativeInstance, boolean enabled);

    public static native int nativeSetupLocalVideo(long mNativeInstance, VideoCanvas videoCanvas);

    public static native int nativeStartPreview(long mNativeInstance);

    public static native int nativeStopPreview(long mNativeInstance);

    public static native int nativeSetVideoEncoderConfiguration(long mNativeInstance, VideoEncoderConfiguration configuration);

    public static native int nativeMuteLocalVideoStream(long mNativeInstance, boolean muted);

    public static native int nativeEnableDualStreamMode(long mNativeInstance, boolean enabled);

    public static native int nativeSetLocalRenderMode(long mNativeInstance, int renderMode, int mirrorMode);

    public static native int nativeSwitchCamera(long mNativeInstance);

    public static native int nativeEnableLocalAudio(long mNativeInstance, boolean enabled);

    public static native int nativeSetAudioProfile(long mNativeInstance, int profile, int scenario);

    public static native int nativeMuteLocalAudioStream(long mNativeInstance, boolean muted);

    public static native int nativeSetLocalVideoSource(long mNativeInstance, IVideoSource source, int cameraIndex);

    public static native int nativeSetLocalAudioSource(long mNativeInstance, IAudioSource source, AudioSourceConfig configuration);

    public static native int nativeSetLocalVideoSink(long mNativeInstance, IVideoSink sink);

    public static native int nativeEnableAudioVolumeIndication(long mNativeInstance, int interval, int smooth, boolean report_vad);


    public static native int nativeSetDefaultAudioRouteToSpeakerphone(long mNativeInstance, boolean defaultToSpeaker);

    public static native int nativeSetEnableSpeakerphone(long mNativeInstance, boolean enabled);

    public static native boolean nativeIsSpeakerphoneEnabled(long mNativeInstance);

    public static native int nativeSetLogFile(long mNativeInstance, String filePath);

    public static native int nativeSetLogFilter(long mNativeInstance, int filter);

    public static native int nativeSetLogFileSize(long mNativeInstance, int fileSizeInKBytes);

    /**
     * Returns text rather than a status code; RZRtcEngineImpl passes it through unchanged.
     */
    public static native String nativeGetErrorDescription(long mNativeInstance, int error);

    /**
     * Needs no engine handle; nativeInit and nativeDestroy are the only other methods here without
     * one.
     */
    public static native String nativeGetVersion();

    public static native int nativeEnableBitratePrediction(long mNativeInstance, boolean enablePrediction,boolean enableAutoAdjust);


}
