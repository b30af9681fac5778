/*
 * Single-method callback that hands back one typed result, used for APK downloads.
 */
package com.melravo.pras.sdk.update.network;

public interface NetworkApiListener<T> {

    void onResponse(T result);
}
