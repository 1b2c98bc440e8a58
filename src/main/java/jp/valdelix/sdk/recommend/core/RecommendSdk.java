/*
 * Public entry point that forwards to RecommendCore and manages the ad views and listener. Callers
 * start the SDK first. showView then wraps a RecommendWebView in a full-size RelativeLayout on top
 * of a parent view, and removeAdViews takes such wrappers away. checkInstallAds fetches the ad
 * list to open the web-view activity, whose result onActivityResult turns into listener calls.
 */
package jp.valdelix.sdk.recommend.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class RecommendSdk {

    final static RecommendSdk instance = new RecommendSdk();

    /**
     * Package-private so RecommendLaunchCallback can report failures to it.
     */
    RecommendListener listener;

    private ActionListener actionListener;

    private RecommendSdk() {
    }

    public static RecommendSdk getInstance() {
        return instance;
    }

    public static void start(Activity activity, ServerEnvironment env, final String countryCode, final String categoryId,
            ResultCallback callback) {
        RecommendCore.start(activity, env, countryCode, categoryId, callback);
    }

    /**
     * Walks the container's children from last to first, so removing one does not shift those
     * still to visit. It removes each direct child group that directly holds a RecommendWebView,
     * which is the shape showView builds. Does nothing before start has set an activity; a null
     * container means the activity's content view.
     */
    public static void removeAdViews(ViewGroup adContainer) {
        Activity activity = RecommendCore.getActivity();
        if (activity == null) {
            return;
        }

        ViewGroup container = adContainer;
        if (container == null) {
            container = activity.findViewById(android.R.id.content);
        }

        int countAll = container.getChildCount();
        for (int i = countAll - 1; i >= 0; i--) {
            View v = container.getChildAt(i);
            if (v instanceof ViewGroup) {
                ViewGroup c = (ViewGroup) v;
                int countSub = c.getChildCount();
                for (int j = 0; j < countSub; j++) {
                    if (c.getChildAt(j) instanceof RecommendWebView) {
                        container.removeView(v);
                        break;
                    }
                }
            }
        }
    }

    public static void saveInstallInfo(String adId, String countryCode, String categoryId, String adType) {
        RecommendCore.saveInstallInfo(adId, countryCode, categoryId, adType);
    }

    public static void setListener(RecommendListener listener) {
        instance.listener = listener;
    }

    public static void checkInstallAds() {
        RecommendLaunchCallback callback = new RecommendLaunchCallback();
        RecommendCore.getInstance().fetchAdIdList(callback);
    }

    public static void log(String message) {
        RecommendCore.logDebug(message);
    }

    public static String getAppVersion() {
        return RecommendCore.getAppVersion();
    }

    static String getServerUrl(final String path) {
        return RecommendCore.getServerUrl(path);
    }

    public boolean isPackageInstalled(final String uri) {
        return RecommendCore.getInstance().isPackageInstalled(uri);
    }

    /**
     * Margins apply to the web view inside its wrapper. The wrapper is brought to the front so it
     * draws over earlier siblings, and listeners are attached after it is added. Without a started
     * activity nothing is shown.
     */
    public static void showView(int marginLeft, int marginTop, int marginRight, int marginBottom, ViewGroup parentView,
            ViewType viewType) {

        RecommendCore.logDebug("margin:(" + marginLeft + "," + marginTop + "," + marginRight + "," + marginBottom + ")");

        Activity activity = RecommendCore.getActivity();
        if (activity == null) {
            return;
        }

        RecommendWebView webView = new RecommendWebView(activity);
        webView.setViewType(viewType);
        RelativeLayout container = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);

        ViewGroup parent = parentView;
        if (parent == null) {
            parent = activity.findViewById(android.R.id.content);
        }

        container.addView(webView, params);
        parent.addView(container);
        container.bringToFront();

        webView.setListeners(instance.listener, instance.actionListener);
    }

    /**
     * Only results carrying the SDK's request code reach the listener. RESULT_OK without extras
     * means a plain close, since the activity presets an empty result intent. With extras,
     * errorCode (0 when absent) and description go to onError. Other result codes and a null
     * intent are ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RecommendCore.getRequestCode() || instance.listener == null) {
            return;
        }

        if (data == null) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            if (b == null) {
                instance.listener.onClose();
            } else {
                final int errorCode = b.getInt("errorCode");
                final String description = b.getString("description");
                instance.listener.onError(errorCode, description);
            }
        }
    }

}
