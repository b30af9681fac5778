/*
 * Compound view that inflates its layout into itself and exposes a title, a description, two
 * buttons and an installation progress area. Every constructor calls initViews, so the fields are
 * bound whichever constructor the inflater picks. setDescription shows text and hides the progress
 * area, while setProgressValue updates the bar and its label.
 */
package com.melravo.pras.sdk.update.views.update;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melravo.pras.sdk.update.R;

public class AppUpdateFrame extends LinearLayout {
    public Button primaryButton;
    public Button flatButton;
    public TextView titleView;
    public TextView descriptionView;

    public View progressContainer;
    public ProgressBar progressBar;
    public TextView progressText;

    public AppUpdateFrame(Context context) {
        super(context);
        initViews();
    }

    public AppUpdateFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AppUpdateFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public AppUpdateFrame(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        // Passing this as the root attaches the layout's children to the frame, so the lookups
        // below find them.
        inflate(getContext(), R.layout.app_update_frame_layout, this);
        descriptionView = findViewById(R.id.app_update_frame_description);
        flatButton = findViewById(R.id.app_update_frame_negative_button);
        primaryButton = findViewById(R.id.app_update_frame_positive_button);
        titleView = findViewById(R.id.app_update_frame_title);

        progressContainer = findViewById(R.id.app_update_frame_installation_progress_container);
        progressBar = findViewById(R.id.app_update_frame_installation_progress);
        progressText = findViewById(R.id.app_update_frame_installation_progress_text);
    }

    public Button getFlatButton() {
        return this.flatButton;
    }

    public Button getPrimaryButton() {
        return this.primaryButton;
    }

    public View getProgressContainer() {
        return this.progressContainer;
    }

    public TextView getTitle() {
        return this.titleView;
    }

    /**
     * The int is a string resource id resolved through the context.
     */
    public void setDescription(int description) {
        setDescription(getContext().getString(description));
    }

    /**
     * Text and progress are shown alternately: this shows the description and hides the progress
     * area. Showing progress again goes through getProgressContainer.
     */
    public void setDescription(String description) {
        descriptionView.setText(description);
        descriptionView.setVisibility(VISIBLE);

        progressContainer.setVisibility(GONE);
    }

    public void setProgressValue(int progress) {
        // Zero is ignored, so after 40 a call with 0 leaves the bar and the label at 40.
        if (progress == 0) {
            return;
        }

        progressBar.setProgress(progress);
        // The progress value is the format argument of the string resource, so 40 is inserted into
        // the app_update_progress_text pattern.
        progressText.setText(getContext().getString(R.string.app_update_progress_text,progress));
    }
}
