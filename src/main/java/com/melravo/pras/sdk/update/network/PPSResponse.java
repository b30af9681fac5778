/*
 * Base response carrying a ResponseCode, either parsed from the integer "responseCode" field of a
 * JSON reply or supplied directly, as for locally built error results.
 */
package com.melravo.pras.sdk.update.network;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PPSResponse extends ResponseDto {

    private final ResponseCode responseCode;

    public ResponseCode getResponseCode() {
        return responseCode;
    }

    public PPSResponse(JSONObject response) throws JSONException {
        super(response);

        this.responseCode = ResponseCode.fromCode(response.getInt("responseCode"));
    }

    public PPSResponse(ResponseCode responseCode) {
        this.responseCode = responseCode;
    }
}
