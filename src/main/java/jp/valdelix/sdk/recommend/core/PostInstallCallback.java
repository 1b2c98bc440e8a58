/*
 * Completes the registration posted when no marker file matched. It sets the same postInstalled
 * flag that start checks and reports true, without touching any file. On failure the flag stays
 * unset, so the next start runs the check again.
 */
package jp.valdelix.sdk.recommend.core;

import android.content.Context;
import android.content.SharedPreferences;

class PostInstallCallback extends ResultCallback {

    final InstallCheckCallback parent;
    private final ResultCallback callback;

    PostInstallCallback(InstallCheckCallback parent, ResultCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        RecommendCore.logDebug("post install regist.");

        SharedPreferences settings = parent.core.activity.getSharedPreferences("RecommendNetwork",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("postInstalled", true);
        editor.commit();
        callback.onSuccess(true);
    }

    @Override
    public void onError(Throwable exception) {
        exception.printStackTrace();
        callback.onError(exception);
    }

}
