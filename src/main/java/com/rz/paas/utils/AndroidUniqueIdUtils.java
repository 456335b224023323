/*
 * Reads the device's ANDROID_ID from secure settings through the context's content resolver.
 */
package com.rz.paas.utils;

import android.content.Context;
import android.provider.Settings;

public class AndroidUniqueIdUtils {

    /**
     * The device's ANDROID_ID.
     */
    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
