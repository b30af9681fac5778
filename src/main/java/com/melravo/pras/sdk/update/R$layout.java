package com.melravo.pras.sdk.update;

/**
 * Layout IDs for the update screens. The values must match the packaged resources.
 */
public abstract class R$layout {
    public static final int activity_app_update = 2131492892;
    public static final int app_update_dialog_fragment = 2131492898;
    public static final int app_update_frame_layout = 2131492899;
    public static final int waiting_view = 2131493047;
}
