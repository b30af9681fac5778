/*
 * isValid is meant to be called before install. install builds a content URI for the file through
 * the FileProvider and starts the system installer activity with it.
 */
package com.melravo.pras.update.util;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.melravo.pras.sdk.update.network.models.AppUpdateDto;

import java.io.File;

/**
 * Checks a downloaded APK and hands it to the system package installer.
 */
public class ApkInstaller {

    /**
     * The file is there and has the size the server gave; a size of 0 means unknown.
     */
    public static boolean isValid(File file, AppUpdateDto app) {
        // With a server size of 1048576, a file of 1048575 bytes is rejected. A directory fails
        // the isFile check.
        return file.isFile() && (app.getSize() == 0 || file.length() == app.getSize());
    }

    /**
     * The installer reads the APK through the app's FileProvider (authority
     * "&lt;package&gt;.fileprovider").
     */
    public static void install(File apk, Application application) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for that provider.
        Uri uri = FileProvider.getUriForFile(application, application.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK is required because an
        // Application, not an Activity, starts it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }
}
