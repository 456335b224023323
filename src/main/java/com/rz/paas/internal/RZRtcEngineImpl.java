/*
 * Implements the RtcEngine API by forwarding each call to a static native method of
 * RZRtcEngineJniApi, passing the engine handle from nativeInit as the first argument. The handle
 * is obtained once in the constructor and reset to 0 by destroyAll, so the engine must be
 * constructed before other calls, and calls after destroyAll pass 0. Several methods do a light
 * Java-side check (null object, empty string, negative int) and return
 * Constant.ERR_INVALID_ARGUMENT without touching native code. Further range checks and all other
 * result codes come from the native layer. The two native libraries are loaded once, in the static
 * initializer.
 */
package com.rz.paas.internal;

import android.content.Context;
import android.util.Log;

import com.rz.paas.IRtcChannel;
import com.rz.paas.IRtcChannelEventHandler;
import com.rz.paas.RtcEngine;
import com.rz.paas.RtcEngineContext;
import com.rz.paas.audio.AudioSourceConfig;
import com.rz.paas.audio.IAudioSource;
import com.rz.paas.utils.Constant;
import com.rz.paas.video.IVideoSink;
import com.rz.paas.video.IVideoSource;
import com.rz.paas.video.VideoEncoderConfiguration;
import com.rz.paas.video.bean.VideoCanvas;

public class RZRtcEngineImpl extends RtcEngine {

    /**
     * Static, so it is shared by every engine instance and overwritten by each construction; it
     * holds the Context of the most recently built engine.
     */
    public static  Context mContext;

    /**
     * The native engine handle; 0 means not yet initialised or destroyed. It is volatile so that a
     * reset by destroyAll is seen by threads calling the other methods.
     */
    private volatile long mNativeInstance = 0;

    public RZRtcEngineImpl(RtcEngineContext rtcEngineContext) {
        mContext = rtcEngineContext.context;
        mNativeInstance = RZRtcEngineJniApi.nativeInit(rtcEngineContext);
    }

    public void destroyAll() {
        // nativeDestroy is called without a handle. Clearing mNativeInstance afterwards means any
        // later call forwards 0 to the native layer.
        RZRtcEngineJniApi.nativeDestroy();
        mNativeInstance = 0;
    }

    @Override
    public IRtcChannel createChannel(int profile,String channelId, IRtcChannelEventHandler eventHandler) {
        if (null == channelId || "".equals(channelId)) {
            throw new NullPointerException("createChannel the parm channelId can`t null or empty str");
        } else if (eventHandler == null) {
            throw new NullPointerException("createChannel the parm eventHandler can`t null ");
        } else {
            RtcChannelImpl channel = new RtcChannelImpl();
            long nativeChannel = RZRtcEngineJniApi.nativeCreateChannel(mNativeInstance,profile, channelId, channel, eventHandler);
            if (nativeChannel == Constant.ERR_NOT_INITIALIZED) {
                return null;
            } else {
                // Logged before setmNativeInstance runs, so channel.mNativeInstance still shows
                // its initial value, not nativeChannel.
                Log.e("ProcessDataUtils", "createChannel__________: "+ (mNativeInstance+"      "+ channel.mNativeInstance+"  nativeChannel="+nativeChannel));
                channel.setChannelId(channelId);
                channel.setmNativeInstance(nativeChannel);
                return channel;
            }
        }

    }

    @Override
    public int startLastmileProbeTest(LastmileProbeConfig config) {
        // Only null is rejected here; the field values of config reach native code without being
        // checked by this method.
        if (config == null) {
            return Constant.ERR_INVALID_ARGUMENT;
        }
        return RZRtcEngineJniApi.nativeStartLastmileProbeTest(mNativeInstance, config);
    }

    @Override
    public int stopLastmileProbeTest() {
        return RZRtcEngineJniApi.nativeStopLastmileProbeTest(mNativeInstance);
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        return RZRtcEngineJniApi.nativeEnableLocalVideo(mNativeInstance, enabled);
    }

    @Override
    public int setupLocalVideo(VideoCanvas videoCanvas) {
        if (videoCanvas == null) {
            return Constant.ERR_INVALID_ARGUMENT;
        }
        return RZRtcEngineJniApi.nativeSetupLocalVideo(mNativeInstance, videoCanvas);
    }

    @Override
    public int startPreview() {
        return RZRtcEngineJniApi.nativeStartPreview(mNativeInstance);
    }

    @Override
    public int stopPreview() {
        return RZRtcEngineJniApi.nativeStopPreview(mNativeInstance);
    }

    @Override
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        if (configuration == null) {
            return Constant.ERR_INVALID_ARGUMENT;
        }
        return RZRtcEngineJniApi.nativeSetVideoEncoderConfiguration(mNativeInstance, configuration);
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        return RZRtcEngineJniApi.nativeMuteLocalVideoStream(mNativeInstance, muted);
    }


    @Override
    public int setLocalVideoSource(IVideoSource source, int cameraIndex) {
        // Unlike setLocalVideoSink, a null source is passed through to native code.
        return RZRtcEngineJniApi.nativeSetLocalVideoSource(mNativeInstance, source, cameraIndex);
    }

    @Override
    public int setLocalAudioSource(IAudioSource source, AudioSourceConfig configuration) {
        return RZRtcEngineJniApi.nativeSetLocalAudioSource(mNativeInstance, source, configuration);
    }

    @Override
    public int setLocalVideoSink(IVideoSink sink) {
        if (sink == null) {
            return Constant.ERR_INVALID_ARGUMENT;
        }
        return RZRtcEngineJniApi.nativeSetLocalVideoSink(mNativeInstance, sink);
    }

    @Override
    public int enableDualStreamMode(boolean enabled) {
        return RZRtcEngineJniApi.nativeEnableDualStreamMode(mNativeInstance, enabled);
    }

    @Override
    public int setLocalRenderMode(int renderMode, int mirrorMode) {
        // Only negative values are rejected. For example, renderMode 99 still reaches native code,
        // which decides whether it is valid.
        if (renderMode < 0 || mirrorMode < 0) return Constant.ERR_INVALID_ARGUMENT;
        return RZRtcEngineJniApi.nativeSetLocalRenderMode(mNativeInstance, renderMode, mirrorMode);
    }

    @Override
    public int switchCamera() {
        return RZRtcEngineJniApi.nativeSwitchCamera(mNativeInstance);
    }

    @Override
    public int enableLocalAudio(boolean enabled) {
        return RZRtcEngineJniApi.nativeEnableLocalAudio(mNativeInstance, enabled);
    }

    @Override
    public int setAudioProfile(int profile, int scenario) {
        if (profile < 0 || scenario < 0) return Constant.ERR_INVALID_ARGUMENT;
        return RZRtcEngineJniApi.nativeSetAudioProfile(mNativeInstance, profile, scenario);

    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        return RZRtcEngineJniApi.nativeMuteLocalAudioStream(mNativeInstance, muted);
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth, boolean report_vad) {
        // interval and smooth must be non-negative; 0 is let through.
        if (interval < 0 || smooth < 0) return Constant.ERR_INVALID_ARGUMENT;
        return RZRtcEngineJniApi.nativeEnableAudioVolumeIndication(mNativeInstance, interval, smooth, report_vad);
    }

    @Override
    public int setDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker) {
        return RZRtcEngineJniApi.nativeSetDefaultAudioRouteToSpeakerphone(mNativeInstance, defaultToSpeaker);
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        return RZRtcEngineJniApi.nativeSetEnableSpeakerphone(mNativeInstance, enabled);
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        return RZRtcEngineJniApi.nativeIsSpeakerphoneEnabled(mNativeInstance);
    }

    @Override
    public int setLogFile(String filePath) {
        // An empty path is rejected the same way as null, before native code sees it.
        if (null != filePath && !"".equals(filePath)) {
            return RZRtcEngineJniApi.nativeSetLogFile(mNativeInstance, filePath);
        } else {
            return Constant.ERR_INVALID_ARGUMENT;
        }
    }

    @Override
    public int setLogFilter(int filter) {
        return RZRtcEngineJniApi.nativeSetLogFilter(mNativeInstance, filter);
    }


    @Override
    public int setLogFileSize(int fileSizeInKBytes) {
        return RZRtcEngineJniApi.nativeSetLogFileSize(mNativeInstance, fileSizeInKBytes);
    }

    @Override
    public String getErrorDescription(int error) {
        return RZRtcEngineJniApi.nativeGetErrorDescription(mNativeInstance, error);
    }

    @Override
    public int enableBitratePrediction(boolean enablePrediction, boolean enableAutoAdjust) {
        return RZRtcEngineJniApi.nativeEnableBitratePrediction(mNativeInstance,enablePrediction,enableAutoAdjust);
    }


    static {
        // The libraries are loaded in this order when the class is first initialised, so both are
        // present before the constructor's nativeInit runs.
        System.loadLibrary("db_capture_utils_lib");
        System.loadLibrary("rz-paas-sdk");
    }
}
