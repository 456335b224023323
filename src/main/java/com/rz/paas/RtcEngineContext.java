package com.rz.paas;

import android.content.Context;

/**
 * What the engine is created with; the native layer reads its fields.
 */
public class RtcEngineContext {
    /**
     * Set before the engine is constructed, as SdkExample does.
     */
    public Context context;
}
