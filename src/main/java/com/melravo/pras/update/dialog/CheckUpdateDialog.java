/*
 * Runs an update check for the host app inside a dialog fragment and then drives the prompt,
 * download and install screens from one integer state. setDialogState stores a new code, and
 * updateView renders it, but only while the fragment is added and resumed; onResume re-renders, so
 * a state set while paused appears on return. The checking state asks the server through
 * UpdatesApi. The result state either prompts, installs a cached APK through downloadAndInstall,
 * or schedules a download job through the hosting activity. Lifecycle callbacks bind views, pair
 * the broadcast receiver with resume and pause, save the state across recreation, and refresh the
 * shared UpdateManager used by trackEvent.
 */
package com.melravo.pras.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.melravo.pras.sdk.update.PrasUpdateSDK;
import com.melravo.pras.sdk.update.R;
import com.melravo.pras.sdk.update.network.EnvironmentConfig;
import com.melravo.pras.sdk.update.network.ResponseCode;
import com.melravo.pras.sdk.update.network.UpdatesApi;
import com.melravo.pras.sdk.update.network.models.AppUpdateDto;
import com.melravo.pras.sdk.update.network.models.DeviceInfo;
import com.melravo.pras.sdk.update.network.models.UpdateSdkRequestParams;
import com.melravo.pras.sdk.update.network.models.results.BaseResult;
import com.melravo.pras.sdk.update.network.models.results.CheckAppUpdateResult;
import com.melravo.pras.sdk.update.views.update.AppUpdateActivity;
import com.melravo.pras.sdk.update.views.update.AppUpdateFrame;
import com.melravo.pras.sdk.update.views.update.WaitingView;
import com.melravo.pras.update.eventstream.EventSender;
import com.melravo.pras.update.eventstream.UpdateManager;
import com.melravo.pras.update.util.ApkInstaller;
import com.melravo.pras.update.util.DebugSettings;
import com.melravo.pras.update.util.UpdateTracker;

import java.io.File;

public class CheckUpdateDialog extends DialogFragment implements DialogInterface {

    /**
     * Created lazily in the checking state and cleared in onDestroyView, so a recreated view
     * builds a fresh instance.
     */
    public UpdatesApi updatesApi;
    // State codes are one-based; DialogStates.ordinalOf maps them to the switch indices
    public int dialogState = 1;
    public CheckAppUpdateResult checkResult = null;

    /**
     * Listens for update-state broadcasts; the receiver for it exists only between onResume and
     * onPause.
     */
    public final IntentFilter updateStateFilter = new IntentFilter("com.melravo.pras.sdk.ApplicationUpdateJobService.UPDATE_STATE_CHANGED");
    public UpdateStateReceiver updateStateReceiver;
    public Button closeButton;
    public WaitingView waitingView;
    public AppUpdateFrame frame;
    /**
     * The hosting activity, set in onAttach and cleared in onDetach; null means no activity calls
     * are made.
     */
    public UpdateCallbacks listener;
    public TextView titleView;
    public Button cancelButton;
    public Button primaryButton;
    public View progressContainer;
    public String applicationName;
    public int downloadProgress = 0;

    @Override
    public final void cancel() {
        onCancel(this);
    }

    /**
     * Rendering happens only on a real change, so setting the current code again does nothing;
     * when the view is not resumed the code is still stored and drawn by the next onResume.
     */
    public final void setDialogState(int newDialogState) {
        if (newDialogState != dialogState) {
            dialogState = newDialogState;
            updateView();
        }
    }

    public UpdateManager eventStream;

    public final void updateView() {
        if (isAdded() && isResumed()) {
            switch (DialogStates.ordinalOf(dialogState)) {
                // Initial state: start checking for an update
                case 0:
                    // The changed code re-enters updateView at once through setDialogState, so the
                    // check starts in the same pass.
                    setDialogState(2);
                    break;
                // Checking for an update
                case 1:
                    String waitingMessage = getString(R.string.checking_for_update_message);
                    waitingView.setWaitingMessage(waitingMessage);
                    waitingView.setVisibility(View.VISIBLE);
                    frame.setVisibility(View.GONE);
                    if (updatesApi == null) {
                        updatesApi = new UpdatesApi();
                    }

                    // The host intent must carry the device-info bundle, the request-params bundle
                    // and the stage name; if any is missing, the chained calls below throw a
                    // NullPointerException.
                    DeviceInfo deviceInfo = (DeviceInfo) getActivity().getIntent().getBundleExtra("update_params_device_info_bundle")
                            .getParcelable("update_params_device_info");
                    UpdateSdkRequestParams requestParams = (UpdateSdkRequestParams) getActivity().getIntent()
                            .getBundleExtra("update_params_request_extra_params_bundle").getParcelable("update_params_request_extra_params");

                    String stage = getActivity().getIntent().getStringExtra("update_params_stage_name");

                    // A configured server host wins; otherwise the host is derived from the stage name
                    String serverHost = EnvironmentConfig.getInstance().getServerHost();
                    String stageLower = stage.toLowerCase();
                    String prasUrl = (serverHost != null ? serverHost.replaceAll("/+$", "")
                            : stageLower.equals("prod") ? "https://payments.service.example"
                            : "https://" + stageLower + "-api.service.example") + "/pras-service/1.0";

                    // The request runs asynchronously; the callback holds this dialog, and this
                    // case only shows the waiting message.
                    updatesApi.checkAppUpdate(prasUrl,
                            requestParams.getPackageName(),
                            requestParams.getAppVersionCode(),
                            deviceInfo.getSdkAndroidId(),
                            "UpdatesManager.checkAppUpdateRequestId",
                            new UpdateCheckCallback(this));

                    break;
                // Check finished: show the result or an error
                case 2:
                    // A null result, whether no check has finished or it produced nothing, shows
                    // the same error screen as the unexpected-error case.
                    if (checkResult == null) {
                        titleView.setText(R.string.app_update_error_title);
                        frame.setDescription(R.string.app_update_check_update_error_text);
                        cancelButton.setVisibility(View.GONE);
                        primaryButton.setVisibility(View.VISIBLE);
                        primaryButton.setText(R.string.okButtonLabel);
                        primaryButton.setOnClickListener(new OkClickListener(this));
                        waitingView.setWaitingMessage(0);
                        waitingView.setVisibility(View.GONE);
                        frame.setVisibility(View.VISIBLE);
                    } else {
                        if (checkResult.getResult().getUpdateAvailable() == 1) {
                            // A missing extra counts as true, so the prompt appears unless the
                            // caller explicitly turns confirmation off.
                            boolean userConfirmation = getActivity().getIntent().getBooleanExtra("update_params_user_confirmation", true);
                            if (userConfirmation) {
                                titleView.setText(R.string.update_dialog_update_available_title);
                                frame.setDescription(getString(R.string.app_update_check_update_update_available_text, applicationName));
                                cancelButton.setText(R.string.laterButtonLabel);
                                cancelButton.setVisibility(View.VISIBLE);
                                cancelButton.setOnClickListener(new LaterClickListener(this));
                                primaryButton.setText(R.string.updateButtonLabel);
                                primaryButton.setOnClickListener(new UpdateClickListener(this));
                                primaryButton.setVisibility(View.VISIBLE);
                                waitingView.setWaitingMessage(0);
                                waitingView.setVisibility(View.GONE);
                                frame.setVisibility(View.VISIBLE);
                            } else {
                                // Without confirmation, the download or install starts straight
                                // from the result screen, with no user action.
                                downloadAndInstall();
                            }
                        } else {
                            titleView.setText(applicationName);
                            frame.setDescription(R.string.app_update_check_update_no_updates_text);
                            cancelButton.setVisibility(View.GONE);
                            primaryButton.setVisibility(View.VISIBLE);
                            primaryButton.setText(R.string.okButtonLabel);
                            primaryButton.setOnClickListener(new OkClickListener(this));
                            waitingView.setWaitingMessage(0);
                            waitingView.setVisibility(View.GONE);
                            frame.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Downloading
                case 3:
                    titleView.setText(R.string.app_update_downloading_text);
                    // The description view is hidden directly instead of through setDescription,
                    // and the progress container is shown, so the frame turns into a progress
                    // display.
                    frame.descriptionView.setVisibility(View.GONE);

                    progressContainer.setVisibility(View.VISIBLE);

                    primaryButton.setVisibility(View.GONE);

                    cancelButton.setText(R.string.cancelButtonLabel);
                    // Primary is hidden, leaving the cancel button as the only action during the
                    // download.
                    cancelButton.setOnClickListener(new CancelClickListener(this));
                    break;
                // Asking whether to cancel the running update
                case 4:
                    titleView.setText(R.string.app_update_stopped_header);
                    frame.setDescription(
                            getString(R.string.app_update_cancelling_text, applicationName));
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setText(R.string.cancelUpdateButtonLabel);
                    cancelButton.setOnClickListener(new CancelUpdateClickListener(this));
                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setText(R.string.continueButtonLabel);
                    primaryButton.setOnClickListener(new ContinueClickListener(this));
                    break;
                // Unexpected error
                case 5:
                    titleView.setText(R.string.app_update_error_title);
                    frame.setDescription(
                            R.string.app_update_check_update_error_text);
                    cancelButton.setVisibility(View.GONE);
                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setText(R.string.okButtonLabel);
                    primaryButton.setOnClickListener(new OkClickListener(this));
                    waitingView.setWaitingMessage(0);
                    waitingView.setVisibility(View.GONE);
                    frame.setVisibility(View.VISIBLE);
                    break;
                // Update failed
                case 6:
                    titleView.setText(R.string.app_update_error_title);
                    // Title visibility is forced on here, since other screens may have changed the
                    // title view.
                    titleView.setVisibility(View.VISIBLE);
                    frame.setDescription(
                            R.string.app_update_error_text);
                    cancelButton.setVisibility(View.GONE);
                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setText(R.string.okButtonLabel);
                    primaryButton.setOnClickListener(new OkClickListener(this));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Needs a non-null checkResult and an attached context and activity; a cached file named from
     * the package and version, e.g. "com.x.app_42.apk" in the app's files directory, decides
     * between installing now and scheduling a download.
     */
    public final void downloadAndInstall() {
        AppUpdateDto result = checkResult.getResult();
        File appFile = new File(getContext().getFilesDir(), result.getPackageName() + "_" + result.getVersionCode() + ".apk");
        // An already downloaded, valid APK is installed right away
        if (ApkInstaller.isValid(appFile, result)) {
            ApkInstaller.install(appFile, getActivity().getApplication());
            int versionCode = result.getVersionCode();
            try {
                UpdateTracker updateTracker = UpdateTracker.getInstance();
                // A failure to get or update the tracker is swallowed; it is logged only when
                // debug settings are enabled, so the install flow continues.
                updateTracker.trackVersion(versionCode);
            } catch (IllegalStateException e) {
                String message = e.getMessage();
                if (DebugSettings.instance == null) {
                    DebugSettings.instance = new DebugSettings();
                }
                if (DebugSettings.instance.isDebugEnable) {
                    Log.e("PrasUpdateSDK", message);
                }
            }
            trackEvent("result_app_downloading_success");

            // Ends through onCancel, which reports OK to the SDK caller and finishes the activity.
            cancel();
        } else {
            waitingView.setWaitingMessage(0);
            waitingView.setVisibility(View.GONE);
            frame.setVisibility(View.VISIBLE);
            // With no attached activity, no job is scheduled and no start event is sent, but the
            // state still changes below.
            if (listener != null) {
                trackEvent("result_app_downloading_start");
                ((AppUpdateActivity) listener).scheduleUpdateJob(result);
            }
            setDialogState(4);
        }
    }

    public final void trackEvent(String name) {
        if (eventStream != null) {
            // Nothing is sent until onViewCreated has set eventStream.
            eventStream.sendEvent(eventStream.createEvent(name, "applicationUpdateDialog", "APP_UPDATE_DIALOG"), false);
        }
    }

    @Override
    public final void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must implement UpdateCallbacks, or attaching fails with a RuntimeException.
        if (!(activity instanceof UpdateCallbacks)) {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        listener = (UpdateCallbacks) activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            // Reports an OK result to the SDK caller and closes the hosting activity
            Activity activity = (Activity) listener;
            PrasUpdateSDK.ResponseHandler responseHandler = AppUpdateActivity.responseHandler;
            if (responseHandler != null) {
                responseHandler.onResponse(new BaseResult(ResponseCode.RESULT_OK).toBundle());
            }
            // Only runs while attached; after onDetach the dialog closes without finishing the
            // activity or reporting.
            activity.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The bundle holds the switch index, not the state code, so it is mapped back by
            // scanning all codes; a saved index of 3 restores whichever code has ordinalOf equal
            // to 3.
            int savedDialogState = savedInstanceState.getInt("pras_sdk_check_update_dialog_state", 0);
            int[] stateCodes = DialogStates.values(7);
            // Unknown saved codes fall back to the initial state
            dialogState = 1;
            for (int state : stateCodes) {
                if (DialogStates.ordinalOf(state) == savedDialogState) {
                    dialogState = state;
                    break;
                }
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Repeats the restore from onCreate on the same saved bundle, so both paths end with
            // the same code.
            int savedDialogState = savedInstanceState.getInt("pras_sdk_check_update_dialog_state", 0);
            int[] stateCodes = DialogStates.values(7);
            // Unknown saved codes fall back to the initial state
            dialogState = 1;
            for (int state : stateCodes) {
                if (DialogStates.ordinalOf(state) == savedDialogState) {
                    dialogState = state;
                    break;
                }
            }
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // No window title, since the layout supplies its own title view; outside touches cannot
        // dismiss the dialog, and key presses go to KeyListener.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new KeyListener(this));
        return dialog;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_update_dialog_fragment, container, false);
        closeButton = view.findViewById(R.id.update_dialog_close_button);
        waitingView = view.findViewById(R.id.update_dialog_waiting_view);
        frame = view.findViewById(R.id.update_dialog_frame);
        // The title comes from the frame, so the frame must be bound first; buttons are bound
        // later in onViewCreated, before onResume first calls updateView.
        titleView = frame.getTitle();
        closeButton.setOnClickListener(new CloseClickListener(this));
        return view;
    }

    @Override
    public final void onDestroyView() {
        // Dropping the API here means the next checking state builds a new one.
        updatesApi = null;
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public final void onPause() {
        // Balances the registration in onResume; the receiver is recreated on each resume.
        getContext().unregisterReceiver(updateStateReceiver);
        updateStateReceiver = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateStateReceiver = new UpdateStateReceiver(this);
        // Registered as not exported, so only broadcasts from inside the app reach it; the
        // following updateView renders any state set while paused.
        ContextCompat.registerReceiver(getContext(), updateStateReceiver, updateStateFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        updateView();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Stores the switch index; onCreate and onCreateDialog translate it back to a code.
        outState.putInt("pras_sdk_check_update_dialog_state", DialogStates.ordinalOf(dialogState));
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applicationName = getActivity().getIntent().getStringExtra("update_params_application_name");
        // An absent or empty name falls back to "Application" for titles and descriptions.
        if (TextUtils.isEmpty(applicationName)) {
            applicationName = "Application";
        }
        cancelButton = frame.getFlatButton();
        primaryButton = frame.getPrimaryButton();
        progressContainer = frame.getProgressContainer();

        // Reads the same intent extras as the checking state, so the same missing-extra
        // NullPointerException applies.
        UpdateSdkRequestParams requestParams = (UpdateSdkRequestParams) getActivity().getIntent()
                .getBundleExtra("update_params_request_extra_params_bundle")
                .getParcelable("update_params_request_extra_params");
        String stage = getActivity().getIntent().getStringExtra("update_params_stage_name");

        DeviceInfo deviceInfo = (DeviceInfo) getActivity().getIntent().getBundleExtra("update_params_device_info_bundle")
                .getParcelable("update_params_device_info");

        int sdkVersionCode = requestParams.getSdkVersionCode();
        String packageName = requestParams.getPackageName();

        // Creates the shared manager or refreshes the existing one with the current parameters
        UpdateManager manager;
        // The class lock keeps two dialogs from both creating the shared manager or interleaving
        // their field updates; an existing instance is overwritten with this dialog's parameters.
        synchronized (UpdateManager.class) {
            UpdateManager instance = UpdateManager.instance;
            if (instance == null) {
                UpdateManager.instance = new UpdateManager(deviceInfo, false, stage,
                        sdkVersionCode, packageName);
            } else {
                instance.isQA = false;
                instance.stageName = stage;
                // The field named applicationId receives the SDK version code from the request
                // params.
                instance.applicationId = sdkVersionCode;
                instance.packageName = packageName;
                instance.deviceInfo = deviceInfo;
            }
            manager = UpdateManager.instance;
        }
        // Setting this is what turns trackEvent on; events tracked before this point are dropped.
        eventStream = manager;

        String serverHost = EnvironmentConfig.getInstance().getServerHost();
        String stageLower = stage.toLowerCase();
        // Same host rule as the update check, ending in "/event-stream/events"; stage "prod" with
        // no configured host maps to the fixed production host.
        String eventSourceUrl = (serverHost != null ? serverHost.replaceAll("/+$", "")
                : stageLower.equals("prod") ? "https://payments.service.example" : "https://" + stageLower + "-api.service.example")
                + "/event-stream/events";
        EventSender sender = manager.sender;
        // The base URL is updated only when the manager already has a sender.
        if (sender != null) {
            sender.endpoint.url = eventSourceUrl;
        }
    }

}
