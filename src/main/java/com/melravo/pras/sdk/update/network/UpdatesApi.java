/*
 * Builds a GET request to the update-check endpoint under the given service URL, passes the
 * version code, package and device id as query parameters, and queues it through the shared
 * NetworkApi. Both success and failure end in one GetRequestListener call that receives a result
 * and an error, and exactly one of the two is non-null.
 */
package com.melravo.pras.sdk.update.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melravo.pras.sdk.update.network.models.AppUpdateDto;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatesApi {

    public void checkAppUpdate(String serviceUrl, String appPackage, long versionCode, String sdkAndroidId, final String tagObject, final GetRequestListener callback) {
        String result = serviceUrl + "/app/update/check";
        String query = "?versionCode=" + versionCode +
                "&package=" + appPackage +
                "&sdkAndroidId=" + (sdkAndroidId == null ? "" : sdkAndroidId);
        result += query;

        Request request = new JsonObjectRequest(Request.Method.GET,
                result,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Exception error = null;
                        AppUpdateDto result = null;
                        try {
                            // A JSON parse failure is handed on as the error with a null result,
                            // instead of being thrown out of Volley's listener.
                            result = new AppUpdateDto(response);
                        } catch (JSONException e) {
                            error = e;
                        }

                        callback.onResponse(result, error);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onResponse(null, error);
                    }
                });

        // Every request from this method carries the caller's tag, so queued requests can be
        // matched by it.
        request.setTag(tagObject);
        NetworkApi.getInstance().addRequest(request);
    }
}
