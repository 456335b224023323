package com.rz.paas.internal;

import com.rz.paas.IRtcChannel;

/**
 * A channel with its id and the native handle that nativeCreateChannel gave it.
 */
public class RtcChannelImpl implements IRtcChannel {
    String channelId;
    /**
     * A created channel carries a nonzero handle, which RZRtcEngineImplTest checks.
     */
    long mNativeInstance;

    void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    void setmNativeInstance(long nativeInstance) {
        mNativeInstance = nativeInstance;
    }
}
