/*
 * Turns an AppUpdateDto into a result Bundle. Known success codes add the update fields; every
 * other code becomes a bare error code.
 */
package com.melravo.pras.sdk.update.network.models.results;

import android.os.Bundle;

import com.melravo.pras.sdk.update.network.ResponseCode;
import com.melravo.pras.sdk.update.network.models.AppUpdateDto;

public class CheckAppUpdateResult extends BaseResult {

    private AppUpdateDto result;

    public AppUpdateDto getResult() {
        return this.result;
    }

    public CheckAppUpdateResult(AppUpdateDto responseDto) {
        super(responseDto);
        this.result = responseDto;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        int responseCode = this.getResponse().getResponseCode().getCode();
        // Codes 1 and 0 are both reported as RESULT_OK. For example, code 1 gives RESPONSE_CODE
        // set to RESULT_OK plus the three update keys.
        if (responseCode == 1 || responseCode == 0) {
            // The cast holds because the only constructor stores an AppUpdateDto as the response.
            AppUpdateDto response = (AppUpdateDto) this.getResponse();
            bundle.putInt("RESPONSE_CODE", ResponseCode.RESULT_OK.getCode());
            bundle.putInt("UPDATE_AVAILABLE", response.getUpdateAvailable());
            bundle.putString("APP_UPDATE_VERSION_NAME", response.getVersionName());
            bundle.putInt("APP_UPDATE_VERSION_CODE", response.getVersionCode());
        } else {
            // Any other code is collapsed to RESULT_ERROR with no update fields.
            bundle.putInt("RESPONSE_CODE", ResponseCode.RESULT_ERROR.getCode());
        }
        return bundle;
    }
}
