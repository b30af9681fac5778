/*
 * log reads the static instance once into a local, and nothing is logged until an instance has
 * been assigned.
 */
package com.melravo.pras.update.util;

import android.util.Log;

/**
 * Shared debug switch of the update SDK. PrasUpdateSDK sets the flag on every init.
 */
public class DebugSettings {
    public static DebugSettings instance;

    public boolean isDebugEnable;

    /**
     * Logs only while the flag is on.
     */
    public static void log(String message) {
        DebugSettings settings = instance;
        if (settings != null && settings.isDebugEnable) {
            Log.d("PrasUpdateSDK", message);
        }
    }
}
