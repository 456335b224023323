/*
 * Collects device, OS and host-application facts from android.os.Build and the PackageManager as
 * strings, for callers marked @CalledByNative. All methods are static and keep no state, so they
 * can be called in any order. Package lookups never throw: a null Context or a missing package
 * yields an empty or partial string instead. getProduct delegates to getDeviceInfo, which builds a
 * lowercased, slash-separated key=value summary.
 */
package com.rz.paas.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.rz.paas.annotation.CalledByNative;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BuildInfo {

    public static final String SEPARATOR = "/";

    @CalledByNative
    public static String getDevice() {
        return Build.DEVICE;
    }

    @CalledByNative
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Returns the full getDeviceInfo summary, not Build.PRODUCT alone.
     */
    @CalledByNative
    public static String getProduct() {
        return getDeviceInfo();
    }

    @CalledByNative
    public static String getAndroidBuildId() {
        return Build.ID;
    }

    @CalledByNative
    public static String getClientVersion() {
        // A fixed string in the Java layer; it is not read from the package metadata.
        return "1.8.3";
    }

    @CalledByNative
    public static String getOsRelease() {

        // Concatenating with an empty string turns a null RELEASE into the text "null" rather than
        // returning null.
        return Build.VERSION.RELEASE + "";
    }

    @CalledByNative
    public static String getApplicationInfo(Context context) {
        StringBuilder sb = new StringBuilder();

        if (context == null) {
            return sb.toString();
        }

        String packageName = null;
        String versionName = null;
        PackageManager pm = null;
        PackageInfo pi = null;

        try {
            packageName = context.getPackageName();
            // The package name is appended before the PackageManager check, so every non-empty
            // result starts with it. For example, the result is "com.example.app" alone when pm is
            // null or the lookup fails, and "com.example.app/1.0" on success.
            sb.append(packageName);
            pm = context.getPackageManager();
            if (pm == null) {
                return sb.toString();
            }

            pi = pm.getPackageInfo(packageName, 0);

            versionName = pi.versionName;
            sb.append(SEPARATOR);
            sb.append(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return sb.toString();
        }

        return sb.toString();
    }

    /**
     * Does the same lookup as getApplicationInfo but returns only versionName. It returns an empty
     * string when the context, the PackageManager or the package is missing.
     */
    @CalledByNative
    public static String getAppVersion(Context context) {
        StringBuilder sb = new StringBuilder();

        if (context == null) {
            return sb.toString();
        }

        String packageName = null;
        String versionName = null;
        PackageManager pm = null;
        PackageInfo pi = null;

        try {
            packageName = context.getPackageName();
            pm = context.getPackageManager();
            if (pm == null) {
                return sb.toString();
            }

            pi = pm.getPackageInfo(packageName, 0);

            versionName = pi.versionName;
            sb.append(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return sb.toString();
        }

        return sb.toString();
    }


    public static String getDeviceInfo() {
        StringBuilder info = new StringBuilder();
        Pattern pattern = Pattern.compile(".*[A-Z][A-M][0-9]$");
        // find() succeeds when Build.ID ends in an uppercase letter, then a letter A to M, then a
        // digit. For example, "ABC1" matches, which rules out the simulator label.
        Matcher matcher = pattern.matcher(Build.ID);

        info.append("manufacturer=");
        // Report a known Samsung-branded emulator image as "simulator"
        if (Build.BRAND.toLowerCase().equals("samsung") && Build.DEVICE.toLowerCase().startsWith("cs02")
                && !matcher.find() && Build.VERSION.SDK_INT == 19) {
            info.append("simulator");
        } else {
            info.append(Build.MANUFACTURER);
        }
        info.append(SEPARATOR);

        info.append("mode=");
        info.append(Build.MODEL);
        info.append(SEPARATOR);

        info.append("product=");
        info.append(Build.PRODUCT);
        info.append(SEPARATOR);
        info.append("device=");
        info.append(Build.DEVICE);
        info.append(SEPARATOR);
        info.append("systemVersion=");
        info.append(Build.VERSION.SDK_INT);

        // The whole string is lowercased, labels included, so the output looks like
        // "manufacturer=x/mode=y/product=p/device=z/systemVersion=19" in lowercase.
        return info.toString().toLowerCase();
    }
}
