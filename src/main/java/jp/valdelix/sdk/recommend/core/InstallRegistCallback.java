/*
 * Completes a matched install registration. The consumed marker file is deleted, then the
 * postInstalled flag is committed to the "RecommendNetwork" preferences that start reads, so later
 * starts skip the check. Finally callback gets true; errors pass straight through.
 */
package jp.valdelix.sdk.recommend.core;

import android.content.Context;
import android.content.SharedPreferences;

class InstallRegistCallback extends ResultCallback {

    final InstallCheckCallback parent;
    private final Object packageName;
    private final ResultCallback callback;

    InstallRegistCallback(InstallCheckCallback parent, Object packageName, ResultCallback callback) {
        this.parent = parent;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        RecommendCore.deleteInstallInfo((String) packageName);

        RecommendCore.logDebug("#### success");

        SharedPreferences settings = parent.core.activity.getSharedPreferences("RecommendNetwork",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // commit writes synchronously, so the flag is stored before callback runs.
        editor.putBoolean("postInstalled", true);
        editor.commit();

        callback.onSuccess(true);
    }

    @Override
    public void onError(Throwable exception) {
        callback.onError(exception);
    }

}
