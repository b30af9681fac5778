package com.melravo.pras.update.dialog;

/**
 * Implemented by the activity that hosts CheckUpdateDialog.
 */
public interface UpdateCallbacks {
    /**
     * Stops the download of the given package and its job.
     */
    void cancelUpdate(String packageName);
}
