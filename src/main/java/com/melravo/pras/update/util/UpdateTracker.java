/*
 * Wraps a private SharedPreferences file. The static instance is assigned by callers, and
 * getInstance throws until that happens, so trackVersion can only be reached once a tracker
 * exists.
 */
package com.melravo.pras.update.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the version code of the last downloaded update, which UpdatesManager reads to remove
 * an APK once that version is installed.
 */
public class UpdateTracker {
    public static UpdateTracker instance;

    public final SharedPreferences preferences;

    public UpdateTracker(Context context) {
        preferences = context.getSharedPreferences("pras_update_tracker", Context.MODE_PRIVATE);
    }

    public static UpdateTracker getInstance() {
        UpdateTracker tracker = instance;
        if (tracker == null) {
            throw new IllegalStateException("UpdateTracker is not created yet");
        }
        return tracker;
    }

    public void trackVersion(int versionCode) {
        // The int is stored widened to a long. apply writes the change in the background without
        // waiting.
        preferences.edit().putLong("last_downloaded_app_version_code", versionCode).apply();
    }
}
