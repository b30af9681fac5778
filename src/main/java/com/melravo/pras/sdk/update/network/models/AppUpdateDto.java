/*
 * Holds one app update description read from a server JSON response and converts it to and from a
 * PersistableBundle so it can travel as job extras. Of the three constructors, the JSON one fills
 * every field, the ResponseCode one leaves all fields at their defaults, and the bundle one
 * restores the fields written by construnctPersistantBundle.
 */
package com.melravo.pras.sdk.update.network.models;

import android.os.PersistableBundle;

import com.melravo.pras.sdk.update.network.PPSResponse;
import com.melravo.pras.sdk.update.network.ResponseCode;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateDto extends PPSResponse {

    private String apk;
    private String versionName;
    private int size;
    private int versionCode;
    private int updateAvailable;
    private String packageName;

    public AppUpdateDto(JSONObject response) throws JSONException {
        super(response);
        // The update flag comes from the JSON "responseCode" key. getInt throws JSONException if
        // the key is missing or not numeric, which aborts construction.
        this.updateAvailable = response.getInt("responseCode");
        this.versionCode = response.getInt("versionCode");
        this.versionName = getJsonString(response, "versionName");
        this.apk = getJsonString(response, "apk");
        // optInt returns 0 when "size" is absent, so unlike versionCode this field is optional.
        this.size = response.optInt("size");
        this.packageName = getJsonString(response, "package");
    }

    public String getApk() {
        return apk;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSize() {
        return size;
    }

    public int getUpdateAvailable() {
        return updateAvailable;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Carries only a status; the strings stay null and the ints stay 0.
     */
    public AppUpdateDto(ResponseCode responseCode) {
        super(responseCode);
    }

    /**
     * The keys differ from the JSON ones: apk is stored as "downloadUrl" and "package" as
     * "packageName". updateAvailable is not written, so these key names must match the bundle
     * constructor below.
     */
    public PersistableBundle construnctPersistantBundle() {
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putString("versionName", versionName);
        persistableBundle.putString("downloadUrl", apk);
        persistableBundle.putString("packageName", packageName);
        persistableBundle.putInt("size", size);
        persistableBundle.putInt("versionCode", versionCode);
        return persistableBundle;
    }

    /**
     * Always reports RESULT_OK and leaves updateAvailable at 0. Missing keys yield null strings
     * and 0 ints from the bundle getters.
     */
    public AppUpdateDto(PersistableBundle bundle) {
        super(ResponseCode.RESULT_OK);
        this.versionName = bundle.getString("versionName");
        this.versionCode = bundle.getInt("versionCode");
        this.apk = bundle.getString("downloadUrl");
        this.size = bundle.getInt("size");
        this.packageName = bundle.getString("packageName");
    }
}
