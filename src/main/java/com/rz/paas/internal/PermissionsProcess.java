package com.rz.paas.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Runtime permission checks made before a device is used.
 */
public class PermissionsProcess {

    /**
     * Checked against this process's own pid and uid, so only this app's grant counts.
     */
    public static boolean checkCameraPermission(Context context) {
        return context.checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
