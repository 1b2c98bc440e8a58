/*
 * Builds request URLs and the client-description parameters sent with SDK requests.
 * getUserAgentParams collects device, OS, SDK, app-version and locale pairs. Callers merge these
 * with their own pairs and either pass them to HttpClient or, in the web-view activity, append
 * them to a URL with buildUrl.
 */
package jp.valdelix.sdk.net.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

import jp.valdelix.sdk.core.SdkConfig;
import jp.valdelix.sdk.recommend.core.RecommendSdk;

public class ApiUtils {

    /**
     * Returns the app's versionCode as text, or null when the package lookup fails.
     */
    public static String getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionCode = null;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionCode = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static StringBuilder buildUrl(String url, boolean isSdkRequest, List params) {
        StringBuilder sb = new StringBuilder(url);

        if (params != null) {
            for (Iterator i = params.iterator(); i.hasNext();) {
                BasicNameValuePair o = (BasicNameValuePair) i.next();
                if (o == null) {
                    continue;
                }

                if (sb.indexOf("?") == -1) {
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append(o.getName()).append("=").append(o.getValue());
            }
        }

        if (isSdkRequest) {
            if (sb.indexOf("?") == -1) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            sb.append("cr=0");
            sb.append("&format=json");
        }

        return sb;
    }

    /**
     * Pairs come in a fixed order: ua_appli_id with a null value, then device, OS, SDK name with
     * version, app version (empty when unknown), language and region. Only the four middle values
     * are URL-encoded when urlencode is set; language and region are added raw either way. The app
     * version is read through RecommendCore's activity, so start must have run. An encoding
     * failure returns the pairs added so far.
     */
    public static List getUserAgentParams(final boolean urlencode) {
        List result = new ArrayList();
        try {
            result.add(new BasicNameValuePair("ua_appli_id", null));

            if (urlencode) {
                result.add(new BasicNameValuePair("ua_device", URLEncoder.encode(Build.MODEL, "UTF-8")));
                result.add(new BasicNameValuePair("ua_os", URLEncoder.encode("Android " + Build.VERSION.RELEASE, "UTF-8")));
                result.add(new BasicNameValuePair("ua_sdk", URLEncoder.encode("RecommendNetwork" + SdkConfig.getVersion(), "UTF-8")));
                result.add(new BasicNameValuePair("ua_appli_ver", URLEncoder.encode(RecommendSdk.getAppVersion() != null
                        ? RecommendSdk.getAppVersion() : "", "UTF-8")));
            } else {
                result.add(new BasicNameValuePair("ua_device", Build.MODEL));
                result.add(new BasicNameValuePair("ua_os", "Android " + Build.VERSION.RELEASE));
                result.add(new BasicNameValuePair("ua_sdk", "RecommendNetwork" + SdkConfig.getVersion()));
                result.add(new BasicNameValuePair("ua_appli_ver", RecommendSdk.getAppVersion() != null
                        ? RecommendSdk.getAppVersion() : ""));
            }

            result.add(new BasicNameValuePair("ua_lang", Locale.getDefault().getLanguage()));
            result.add(new BasicNameValuePair("ua_region", Locale.getDefault().getCountry()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
