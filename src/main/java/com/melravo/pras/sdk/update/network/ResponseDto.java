/*
 * Base for parsed responses: the JSON constructor rejects a null object with JSONException, and
 * getJsonString maps a missing or JSON-null key to Java null.
 */
package com.melravo.pras.sdk.update.network;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseDto {

    public ResponseDto(JSONObject response) throws JSONException {
        if (response == null) {
            throw new JSONException("passed response must be not null.");
        }
    }

    public String getJsonString(JSONObject response, String key) throws JSONException {
        return response.isNull(key) ? null : response.getString(key);
    }

    public ResponseDto() {
    }
}
