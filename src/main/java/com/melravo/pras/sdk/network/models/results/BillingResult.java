/*
 * Holds a response code, and optionally the server response it came from, and turns the code into
 * an Android Bundle under "RESPONSE_CODE". Subclasses override getBundle to add keys, and the
 * final toBundle always goes through that override.
 */
package com.melravo.pras.sdk.network.models.results;

import android.os.Bundle;

import com.melravo.pras.sdk.update.network.PPSResponse;
import com.melravo.pras.sdk.update.network.ResponseCode;

public class BillingResult {
    private final PPSResponse response;
    private final ResponseCode responseCode;

    /**
     * No response is stored, so getResponse returns null for results built here.
     */
    public BillingResult(ResponseCode responseCode) {
        this(responseCode, null);
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode.getCode());
        return bundle;
    }

    public PPSResponse getResponse() {
        return response;
    }

    public BillingResult(PPSResponse response) {
        // The code is read from the response itself, so a null response throws
        // NullPointerException before any field is set.
        this(response.getResponseCode(), response);
    }

    private BillingResult(ResponseCode responseCode, PPSResponse response) {
        this.response = response;
        this.responseCode = responseCode;
    }

    public final Bundle toBundle() {
        return this.getBundle();
    }
}
