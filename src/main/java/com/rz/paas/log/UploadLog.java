package com.rz.paas.log;

import com.rz.paas.utils.OkhttpUtils;

import java.io.File;

/**
 * Sends log files to the log server.
 */
class UploadLog {
    private static final String TAG = "UploadLog";

    /**
     * Posts the file; it is deleted once the server answered 2xx and kept for the next round
     * otherwise. A null or empty URL sends nothing.
     */
    static void updateLocalLogFile(String url, final File file) {
        if (url == null || "".equals(url)) {
            return;
        }
        OkhttpUtils.getInstance().postFile(url, file, "log", new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                file.delete();
            }

            @Override
            public void onFail(Exception e) {
                // Only logged here. The file stays on disk, which is how the next round sends it
                // again.
                RZLog.e(TAG, "upload of " + file.getName() + " failed: " + e.getMessage());
            }
        });
    }
}
