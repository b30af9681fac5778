package com.melravo.pras.sdk.update;

/**
 * View IDs for the update screens. Each value must equal the ID of the matching view in the
 * packaged layouts, or a lookup finds the wrong view or null.
 */
public abstract class R$id {
    public static final int app_update_frame_description = 2131296345;
    public static final int app_update_frame_installation_progress = 2131296346;
    public static final int app_update_frame_installation_progress_container = 2131296347;
    public static final int app_update_frame_installation_progress_text = 2131296348;
    public static final int app_update_frame_negative_button = 2131296349;
    public static final int app_update_frame_positive_button = 2131296350;
    public static final int app_update_frame_title = 2131296351;
    public static final int update_dialog_close_button = 2131297004;
    public static final int update_dialog_frame = 2131297005;
    public static final int update_dialog_waiting_view = 2131297006;
    public static final int waiting_message = 2131297018;
}
