package com.rz.paas.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's error log: to logcat and, once {@link FileLogImpl} has a config, into its file.
 */
public class RZLog {
    private static final String TAG = "RZLog";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        FileLogImpl fileLog = FileLogImpl.getInstance();
        // Until FileLogImpl has a config, lines go to logcat only.
        if (fileLog.config != null) {
            // A new formatter on each call, since SimpleDateFormat is not thread-safe.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
            fileLog.printFile(time + " E/" + tag + ": " + msg + "\n");
        }
    }
}
