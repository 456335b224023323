/*
 * Checks the two strings BuildInfo builds: device details from shadowed Build fields, and the
 * app's package name with its version.
 */
package com.rz.paas.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class BuildInfoTest {

    @Test
    public void reportsDeviceAndApplication() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Phone1");
        ShadowBuild.setProduct("Prod9");
        ShadowBuild.setDevice("dev7");
        // Values are lower-cased and joined as key=value pairs separated by slashes, keys as they
        // stand, ending with the system version of the test run.
        assertEquals("manufacturer=acme/mode=phone1/product=prod9/device=dev7/systemversion=35",
                BuildInfo.getDeviceInfo());

        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = context.getPackageName();
        info.versionName = "2.4.1";
        shadowOf(context.getPackageManager()).installPackage(info);
        assertEquals(context.getPackageName() + "/2.4.1", BuildInfo.getApplicationInfo(context));
        // A null context yields an empty string.
        assertEquals("", BuildInfo.getApplicationInfo(null));
    }
}
