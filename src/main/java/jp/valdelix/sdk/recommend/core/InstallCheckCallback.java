/*
 * Handles the ad list that start fetches while postInstalled is unset, and decides which install
 * registration to post. Each entry's default_package names a marker file of the form
 * saveInstallInfo writes. The first entry whose file matches the current country and category
 * supplies the ad id and type for registInstall, with InstallRegistCallback. When no entry
 * matches, registInstall runs with a null id and type and with PostInstallCallback.
 */
package jp.valdelix.sdk.recommend.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InstallCheckCallback extends ResultCallback {

    final RecommendCore core;
    private final ResultCallback callback;

    InstallCheckCallback(RecommendCore core, ResultCallback callback) {
        this.core = core;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        JSONArray json = (JSONArray) response;
        String[] result = null;
        String adId = null;
        String adType = null;

        for (int i = 0; i < json.length(); i++) {
            JSONObject obj;
            final Object packageName;
            try {
                // A missing default_package key throws here and stops the scan with onError, so no
                // registration is posted.
                obj = json.getJSONObject(i);
                packageName = obj.get("default_package");
            } catch (JSONException e) {
                callback.onError(e);
                return;
            }
            if (packageName != null && packageName != JSONObject.NULL) {
                result = RecommendCore.readInstallInfo((String) packageName);
                if (result != null) {
                    adId = result[0];
                    adType = result[1];
                }

                if (adId != null) {
                    core.registInstall(adId, adType, new InstallRegistCallback(this, packageName, callback));
                    return;
                }

            }

        }

        core.registInstall(null, null, new PostInstallCallback(this, callback));
    }

    @Override
    public void onError(Throwable exception) {
        callback.onError(exception);
    }

}
