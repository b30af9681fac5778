/*
 * Wraps a response code, and optionally the response that produced it, and turns them into a
 * Bundle. Subclasses override getBundle, and the final toBundle delegates to it, so callers always
 * get the subclass's bundle.
 */
package com.melravo.pras.sdk.update.network.models.results;

import android.os.Bundle;

import com.melravo.pras.sdk.update.network.PPSResponse;
import com.melravo.pras.sdk.update.network.ResponseCode;

public class BaseResult {
    private final PPSResponse response;
    private final ResponseCode responseCode;

    public BaseResult(ResponseCode responseCode) {
        // No response is kept here, so getResponse returns null for instances built this way.
        this(responseCode, null);
    }

    public BaseResult(PPSResponse response) {
        // The code is taken from the response, so a null response throws NullPointerException.
        this(response.getResponseCode(), response);
    }

    private BaseResult(ResponseCode responseCode, PPSResponse response) {
        this.response = response;
        this.responseCode = responseCode;
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode.getCode());
        return bundle;
    }

    public final Bundle toBundle() {
        return getBundle();
    }

    public PPSResponse getResponse() {
        return response;
    }
}
