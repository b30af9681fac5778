package com.melravo.pras.sdk.update;

/**
 * String IDs for the update dialog texts and button labels. Each value must equal the packaged
 * resource ID, or getString returns another text or throws.
 */
public abstract class R$string {
    public static final int app_update_cancelling_text = 2131820575;
    public static final int app_update_check_update_error_text = 2131820576;
    public static final int app_update_check_update_no_updates_text = 2131820577;
    public static final int app_update_check_update_update_available_text = 2131820578;
    public static final int app_update_downloading_text = 2131820579;
    public static final int app_update_error_text = 2131820580;
    public static final int app_update_error_title = 2131820581;
    public static final int app_update_progress_text = 2131820583;
    public static final int app_update_stopped_header = 2131820584;
    public static final int cancelButtonLabel = 2131820599;
    public static final int cancelUpdateButtonLabel = 2131820600;
    public static final int checking_for_update_message = 2131820604;
    public static final int continueButtonLabel = 2131820659;
    public static final int laterButtonLabel = 2131820690;
    public static final int okButtonLabel = 2131820804;
    public static final int updateButtonLabel = 2131820825;
    public static final int update_dialog_update_available_title = 2131820826;
}
