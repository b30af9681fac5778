/*
 * The installed version is read once, in the constructor. The Android ID and OS release are read
 * again on each call, and context and packageName are kept for those calls.
 */
package com.melravo.pras.update.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * What the update check tells the server about this device and the installed app.
 */
public class DeviceInfoManager {
    public final Context context;
    public final String packageName;
    /**
     * The installed version code of packageName, 0 when the package is not found.
     */
    public final long versionCode;

    public DeviceInfoManager(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        long installed = 0L;
        try {
            // PackageInfoCompat returns the version code as a long on every API level.
            installed = PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and the constructor still finishes with
            // versionCode 0.
            DebugSettings.log("Package not found: " + packageName);
        }
        versionCode = installed;
    }

    public String getSdkAndroidId() {
        // This is a fresh Settings lookup on every call, with no caching.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
