/*
 * Turns the fetched ad list into a launch of RecommendWebViewActivity. Each entry whose
 * default_package is installed on the device adds its ad_id to a semicolon-terminated list, such
 * as "12;34;" for two installed ads. That list travels as an intent extra together with the page
 * URL, country and category, and the activity is started with the shared request code. Failures
 * are forwarded to the registered RecommendListener.
 */
package jp.valdelix.sdk.recommend.core;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendLaunchCallback extends ResultCallback {

    @Override
    public void onSuccess(Object response) {
        JSONArray json = (JSONArray) response;
        String installedAdIds = "";
        // An empty list still launches the activity, with an empty id string.
        for (int i = 0; i < json.length(); i++) {
            JSONObject obj;
            final Object packageName;
            final String adId;
            try {
                obj = json.getJSONObject(i);
                packageName = obj.get("default_package");
                adId = obj.getString("ad_id");
            } catch (JSONException e) {
                // A malformed entry ends processing: no activity is started and the listener is told.
                onError(e);
                return;
            }

            if (packageName != null && packageName != JSONObject.NULL && adId != null && adId != JSONObject.NULL) {
                if (RecommendSdk.getInstance().isPackageInstalled((String) packageName)) {
                    installedAdIds += adId + ";";
                }
            }
        }

        Activity activity = RecommendCore.getActivity();

        String countryCode = RecommendCore.getCountryCode();
        String categoryId = RecommendCore.getCategoryId();
        int requestCode = RecommendCore.getRequestCode();

        Intent i = new Intent(activity, RecommendWebViewActivity.class);
        i.setAction(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("install_ad_id_list", installedAdIds);
        i.putExtra("url", RecommendSdk.getServerUrl("/ad/external/index.php"));
        i.putExtra("country_code", countryCode);
        i.putExtra("category_id", categoryId);
        // Starting for result with the shared request code lets RecommendSdk.onActivityResult
        // recognise the result.
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * With no listener set, the error is dropped.
     */
    @Override
    public void onError(Throwable exception) {
        RecommendListener l = RecommendSdk.instance.listener;
        if (l != null) {
            l.onFailure(exception);
        }
    }

}
