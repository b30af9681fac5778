/*
 * Front end for the update SDK: it checks for a newer app version, downloads an APK ahead of time,
 * or launches AppUpdateActivity to run the update, and it reports each outcome to a
 * PrasUpdateSDK.ResponseHandler as a Bundle. Construction must come first, because it initializes
 * EnvironmentConfig, the shared UpdateManager event stream and UpdateTracker, which later calls
 * read. Both check paths go through performCheckUpdate, which calls UpdatesApi with the URL from
 * getPrasServiceUrl and turns any failure into a RESULT_ERROR result. Each public call first sends
 * a method-call analytics event.
 */
package com.melravo.pras.sdk.update.network;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.melravo.pras.sdk.update.PrasUpdateSDK;
import com.melravo.pras.sdk.update.network.models.AppUpdateDto;
import com.melravo.pras.sdk.update.network.models.DeviceInfo;
import com.melravo.pras.sdk.update.network.models.DownloadApkResult;
import com.melravo.pras.sdk.update.network.models.UpdateSdkRequestParams;
import com.melravo.pras.sdk.update.network.models.results.BaseResult;
import com.melravo.pras.sdk.update.network.models.results.CheckAppUpdateResult;
import com.melravo.pras.sdk.update.views.update.AppUpdateActivity;
import com.melravo.pras.update.util.DeviceInfoManager;
import com.melravo.pras.update.util.DebugSettings;
import com.melravo.pras.update.util.UpdateTracker;
import com.melravo.pras.update.eventstream.EventSender;
import com.melravo.pras.update.eventstream.EventType;
import com.melravo.pras.update.eventstream.UpdateManager;

import java.io.File;

import org.json.JSONObject;

public class UpdatesManager {
    private final UpdatesApi updatesApi;
    // Created once
    private final UpdateManager eventStream;
    private final DeviceInfoManager deviceInfoManager;
    private final Context context;
    private final String packageName;
    private final String stageName;
    private final boolean isQA;

    /**
     * Internal callback for the check result; errors arrive already converted to a RESULT_ERROR
     * result, never as an exception.
     */
    public interface CheckUpdateResultHandler {
        void onCheckUpdateResult(CheckAppUpdateResult checkAppUpdateResult);
    }

    /**
     * Order matters: EnvironmentConfig.init runs before initializeEventStream, which reads its
     * server host. isQA and packageName are assigned before that call because it reads them.
     * UpdateTracker is created before the last downloaded version code is read.
     */
    public UpdatesManager(Context context, String stageName, String serverHost, String packageName, boolean isQA) {
        this.isQA = isQA;

        deviceInfoManager = new DeviceInfoManager(context, packageName);

        this.stageName = stageName;
        this.packageName = packageName;
        this.context = context;

        EnvironmentConfig.init(stageName, serverHost);
        eventStream = initializeEventStream(deviceInfoManager, stageName, 1003);
        updatesApi = new UpdatesApi();
        // remove downloaded package if installed version code >= downloaded version code
        long lastDownloadedAppVersionCode = 0L;
        try {
            // Creates the shared UpdateTracker under the class lock, so concurrent constructors
            // build it only once.
            synchronized (UpdateTracker.class) {
                if (UpdateTracker.instance == null) {
                    UpdateTracker.instance = new UpdateTracker(context);
                }
            }
            lastDownloadedAppVersionCode = UpdateTracker.getInstance().preferences.getLong("last_downloaded_app_version_code", 0L);
        } catch (Exception e) {
            String message = "Exception on reading preferences: " + e.getMessage();
            // A failed read is only logged, and only when debug logging is enabled; the version
            // code stays 0 and construction continues.
            if (DebugSettings.instance == null) {
                DebugSettings.instance = new DebugSettings();
            }
            if (DebugSettings.instance.isDebugEnable) {
                Log.e("PrasUpdateSDK", message);
            }
        }
        // When the stored code is 0, any installed version counts as >= 0, so the check tries to
        // delete the file named for version 0.
        tryRemoveInstalledPackage(deviceInfoManager.versionCode, lastDownloadedAppVersionCode, packageName);
    }

    private DeviceInfo getDeviceInfo(DeviceInfoManager appInfoManager) {
        return new DeviceInfo(appInfoManager.getSdkAndroidId(), DeviceInfoManager.getOsVersion(), Build.MODEL);
    }

    /**
     * Example: package com.example.app with version 42 maps to com.example.app_42.apk in the app's
     * private files directory.
     */
    private File getFile(String packageName, long lastDownloadedVersionCode) {
        String fileName = packageName + '_' + lastDownloadedVersionCode + ".apk";
        return new File(context.getFilesDir(), fileName);
    }

    /**
     * Uses the configured server host when it is set, with trailing slashes stripped. Otherwise it
     * picks a host by the lower-cased stage name: prod gets a fixed host, and any other stage
     * becomes a host prefix. Example: a host ending in "//" loses both slashes before
     * "/pras-service/1.0" is appended. stageName must be non-null because it is lower-cased
     * unconditionally.
     */
    private String getPrasServiceUrl() {
        String stageName = this.stageName;
        String result = EnvironmentConfig.getInstance().getServerHost();
        stageName = stageName.toLowerCase();
        if(result != null) {
            result = result.replaceAll("/+$", "");
        } else if (stageName.equals("prod")) {
            result = "https://payments.vendor.example";
        } else {
            result = "https://" + stageName + "-api-payments.vendor.example";
        }
        result += "/pras-service/1.0";
        return result;
    }

    /**
     * Reuses the process-wide UpdateManager if one exists and overwrites its QA flag, stage,
     * application id, package and device info with this manager's values, so the most recently
     * constructed UpdatesManager wins.
     */
    private UpdateManager initializeEventStream(DeviceInfoManager appInfoManager, String stageName, int applicationId) {
        DeviceInfo deviceInfo = getDeviceInfo(appInfoManager);
        UpdateManager eventStream;
        synchronized (UpdateManager.class) {
            UpdateManager current = UpdateManager.instance;
            if (current == null) {
                UpdateManager.instance = new UpdateManager(deviceInfo, isQA, stageName, applicationId, packageName);
            } else {
                current.isQA = isQA;
                current.stageName = stageName;
                current.applicationId = applicationId;
                current.packageName = packageName;
                current.deviceInfo = deviceInfo;
            }
            eventStream = UpdateManager.instance;
        }
        // Same host selection as getPrasServiceUrl, but with the event-stream events path appended
        // instead.
        String uri = EnvironmentConfig.getInstance().getServerHost();
        stageName = stageName.toLowerCase();
        if(uri != null) {
            uri = uri.replaceAll("/+$", "");
        } else if (stageName.equals("prod")) {
            uri = "https://payments.vendor.example";
        } else {
            uri = "https://" + stageName + "-api-payments.vendor.example";
        }
        uri += "/event-stream/events";
        EventSender sender = eventStream.sender;
        // If the sender is null, its endpoint and batch settings are left untouched.
        if (sender != null) {
            sender.endpoint.url = uri;
        }

        // The config object is always empty here, so every opt call returns its default: batches
        // of 2 events, a send timeout of 10000, 5 retries, a retry timeout of 5000, and stored
        // events.
        JSONObject eventStreamConfig = new JSONObject();
        if (sender != null) {
            sender.eventsBatchSize = eventStreamConfig.optInt("eventsBatchSize", 2);
            sender.sendBatchTimeout = eventStreamConfig.optInt("sendBatchTimeout", 10000);
            sender.retriesNumber = eventStreamConfig.optInt("retriesNumber", 5);
            sender.retryTimeout = eventStreamConfig.optInt("retryTimeout", 5000);
            sender.storeEvents = eventStreamConfig.optBoolean("storeEvents", true);
        }

        return eventStream;
    }

    /**
     * All check requests share one fixed tag. On error, the failure is tracked on the event stream
     * under requestName and replaced by an AppUpdateDto carrying RESULT_ERROR, so handlers only
     * need to inspect the response code.
     */
    private void performCheckUpdate(final CheckUpdateResultHandler checkUpdateResultHandler, final String requestName) {
        updatesApi.checkAppUpdate(getPrasServiceUrl(), packageName, deviceInfoManager.versionCode, deviceInfoManager.getSdkAndroidId(), "UpdatesManager.checkAppUpdateRequestId", new GetRequestListener() {
            @Override
            public void onResponse(Object result, Exception error) {
                AppUpdateDto appUpdateResult = (AppUpdateDto) result;
                if (error != null) {
                    eventStream.trackEvent("result_update_api_error", requestName, error.getMessage(), EventType.APP_UPDATE_API_EXCEPTIONS, false);
                    AppUpdateDto errorResult = new AppUpdateDto(ResponseCode.RESULT_ERROR);
                    checkUpdateResultHandler.onCheckUpdateResult(new CheckAppUpdateResult(errorResult));
                } else {
                    checkUpdateResultHandler.onCheckUpdateResult(new CheckAppUpdateResult(appUpdateResult));
                }
            }
        });
    }

    /**
     * Skips the event when there is no event stream; the event uses the enum's value as its type.
     */
    private void sendAnalyticsContextEvent(String requestType, String requestName, EventType eventType) {
        if (eventStream != null) {
            eventStream.sendEvent(eventStream.createEvent(requestType, requestName, eventType.value), false);
        }
    }

    /**
     * Deletes the cached APK for the last downloaded version once the installed version has caught
     * up. Example: installed 12 and downloaded 10 deletes pkg_10.apk, while installed 9 and
     * downloaded 10 keeps it. A SecurityException is swallowed so construction does not fail here.
     */
    private void tryRemoveInstalledPackage(
            long installedVersionCode,
            long lastDownloadedVersionCode,
            String packageName) {

        DebugSettings.log("installed versionCode = " + installedVersionCode + ", , downloaded version code: " + lastDownloadedVersionCode);
        if (installedVersionCode >= lastDownloadedVersionCode) {
            try {
                File file = getFile(packageName, lastDownloadedVersionCode);
                if (file.exists()) {
                    file.delete();
                }
            } catch (SecurityException ex) {
            }
        }
    }

    /**
     * Success means only that the response code is not RESULT_ERROR. On success a success event is
     * sent and the full CheckAppUpdateResult bundle is returned; on error the handler gets a bare
     * BaseResult bundle.
     */
    public void checkAppUpdate(final PrasUpdateSDK.ResponseHandler responseHandler) {
        final String requestType = "checkAppUpdate";
        sendAnalyticsContextEvent("result_update_api_method_call", requestType, EventType.APP_UPDATE_API);
        performCheckUpdate(new CheckUpdateResultHandler() {
            @Override
            public void onCheckUpdateResult(CheckAppUpdateResult checkAppUpdateResult) {
                if (checkAppUpdateResult.getResult().getResponseCode() == ResponseCode.RESULT_ERROR) {
                    responseHandler.onResponse(new BaseResult(ResponseCode.RESULT_ERROR).toBundle());
                } else {
                    eventStream.sendEvent(eventStream.createEvent("result_update_api_success", requestType, "APP_UPDATE_API"), false);
                    responseHandler.onResponse(checkAppUpdateResult.toBundle());
                }
            }
        }, requestType);
    }

    /**
     * Packs the device info, version code, application label and confirmation flag into intent
     * extras, with each parcelable nested in its own Bundle, then starts AppUpdateActivity.
     */
    public void performAppUpdate(final PrasUpdateSDK.ResponseHandler responseHandler, final boolean displayConfirmationDialog) {
        sendAnalyticsContextEvent("result_update_api_method_call", "performUpdate", EventType.APP_UPDATE_API);
        Intent activityIntent = new Intent(context, AppUpdateActivity.class);
        DeviceInfo deviceInfo = getDeviceInfo(deviceInfoManager);
        long versionCode = deviceInfoManager.versionCode;
        UpdateSdkRequestParams updateSdkRequestParams = new UpdateSdkRequestParams(packageName, 1003, versionCode);
        PackageManager packageManager = deviceInfoManager.context.getPackageManager();
        ApplicationInfo appInfo = null;
        String applicationName = null;
        try {
            appInfo = packageManager.getApplicationInfo(deviceInfoManager.packageName, PackageManager.GET_META_DATA);
            if (appInfo != null) {
                applicationName = String.valueOf(packageManager.getApplicationLabel(appInfo));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Falls back to an empty label when the package lookup fails.
        if (applicationName == null) {
            applicationName = "";
        }

        Bundle requestParamsBundle = new Bundle();
        requestParamsBundle.putParcelable("update_params_request_extra_params", updateSdkRequestParams);
        activityIntent.putExtra("update_params_request_extra_params_bundle", requestParamsBundle);
        activityIntent.putExtra("update_params_stage_name", stageName);
        Bundle deviceInfoBundle = new Bundle();
        deviceInfoBundle.putParcelable("update_params_device_info", deviceInfo);
        activityIntent.putExtra("update_params_device_info_bundle", deviceInfoBundle);
        activityIntent.putExtra("update_params_application_name", applicationName);
        activityIntent.putExtra("update_params_user_confirmation", displayConfirmationDialog);

        // If an update activity is already current, nothing is started and this responseHandler is
        // neither stored nor called. Otherwise the handler is kept in the activity's static field.
        if (AppUpdateActivity.current == null) {
            context.startActivity(activityIntent);
            AppUpdateActivity.responseHandler = responseHandler;
        }
    }

    /**
     * Runs the same check as checkAppUpdate and then passes the returned AppUpdateDto to ApkApi to
     * download the package. The handler gets a BaseResult built from the download's response code,
     * or RESULT_ERROR if the check failed.
     */
    public void preloadUpdate(final PrasUpdateSDK.ResponseHandler responseHandler) {
        sendAnalyticsContextEvent("result_update_api_method_call", "preloadUpdate", EventType.APP_UPDATE_API);
        performCheckUpdate(new CheckUpdateResultHandler() {
            @Override
            public void onCheckUpdateResult(CheckAppUpdateResult checkAppUpdateResult) {
                if (checkAppUpdateResult.getResult().getResponseCode() == ResponseCode.RESULT_ERROR) {
                    responseHandler.onResponse(new BaseResult(ResponseCode.RESULT_ERROR).toBundle());
                } else {
                    ApkApi.getInstance(context).loadApk(checkAppUpdateResult.getResult(), new NetworkApiListener<DownloadApkResult>() {
                        @Override
                        public void onResponse(DownloadApkResult apkResult) {
                            responseHandler.onResponse(new BaseResult(apkResult.getResponseCode()).toBundle());
                        }
                    });
                }
            }
        }, "preloadUpdate");
    }
}
