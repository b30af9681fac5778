/*
 * An immutable pair of a package name and a response code; both are stored exactly as given, null
 * included.
 */
package com.melravo.pras.sdk.update.network.models;

import com.melravo.pras.sdk.update.network.ResponseCode;

/**
 * Outcome of one APK download, for the package it was downloaded for.
 */
public class DownloadApkResult {
    private final String packageName;
    private final ResponseCode responseCode;

    public DownloadApkResult(String packageName, ResponseCode responseCode) {
        this.packageName = packageName;
        this.responseCode = responseCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public ResponseCode getResponseCode() {
        return responseCode;
    }
}
