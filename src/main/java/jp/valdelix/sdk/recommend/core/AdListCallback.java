/*
 * Adapts the ad-list JSON response to a ResultCallback. On success the "list" array is logged and
 * passed on as a JSONArray. A transport failure, or a missing or non-array "list", goes to
 * onError.
 */
package jp.valdelix.sdk.recommend.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.valdelix.sdk.http.JsonResponseHandler;

class AdListCallback extends JsonResponseHandler {

    final RecommendCore core;
    private final ResultCallback callback;

    AdListCallback(RecommendCore core, ResultCallback callback) {
        this.core = core;
        this.callback = callback;
    }

    @Override
    protected void onFailureJson(Throwable e, JSONObject errorResponse) {
        callback.onError(e);
    }

    @Override
    protected void onSuccessJson(JSONObject response) {
        try {
            JSONArray ja = response.getJSONArray("list");
            // toString(4) can itself throw JSONException, which also ends in onError instead of
            // onSuccess.
            RecommendCore.logDebug(ja.toString(4));
            callback.onSuccess(ja);
        } catch (JSONException e) {
            callback.onError(e);
        }
    }

}
