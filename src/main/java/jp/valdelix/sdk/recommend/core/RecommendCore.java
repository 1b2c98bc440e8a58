/*
 * Process-wide singleton holding the configuration that start records: activity, server
 * environment, country and category. The network and file operations are built on that state.
 * start consults a postInstalled preference flag; while it is unset, the ad list is fetched and
 * InstallCheckCallback matches entries against marker files on external storage before posting an
 * install registration. Each request gets a fresh HttpClient configured from this state. Most
 * static getters read the singleton, so start must run before them.
 */
package jp.valdelix.sdk.recommend.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import jp.valdelix.sdk.http.HttpClient;
import jp.valdelix.sdk.net.util.ApiUtils;

public class RecommendCore {

    /**
     * Paths appended to the environment host by getServerUrl.
     */
    private static String registPath = "/ad/external/app/install/regist.php";
    private static String adIdPath = "/ad/external/adid/index.php";

    private final static RecommendCore instance = new RecommendCore();

    private String country;
    private String categoryId;
    /**
     * Package-private so the callbacks can reach the SharedPreferences of the started activity.
     */
    Activity activity;

    private ServerEnvironment environment;

    private int connectTimeout = 6000;
    private int readTimeout = 6000;

    /**
     * Request code for the web-view activity; RecommendSdk.onActivityResult ignores results with
     * any other code.
     */
    private int requestCode = 520;

    private boolean debugLogging = false;

    private RecommendCore() {
    }

    /**
     * Per-package preferences handed to each HttpClient; this file differs from the
     * "RecommendNetwork" file that holds postInstalled.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("RecommendNetwork." + context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Builds a SimpleClass.method tag from the stack frame at the given index: a frame in
     * com.x.Foo.bar gives "Foo.bar". An index past the stack depth throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getCallerTag(int traceNumber) {
        StackTraceElement elm = Thread.currentThread().getStackTrace()[traceNumber];
        String tag = elm.getClassName().substring(elm.getClassName().lastIndexOf(".") + 1);
        return new StringBuilder(tag).append(".").append(elm.getMethodName()).toString();
    }

    /**
     * Prefixes path with the host for the environment code; SANDBOX and any unknown code share the
     * sandbox host. Throws NullPointerException until start has set the environment.
     */
    public static String getServerUrl(final String path) {
        String url;
        switch (instance.environment.getCode()) {
        case 0:
            url = "https://www.recommend-ads.example" + path;
            break;
        case 1:
            url = "https://st.es.ads-infra.example" + path;
            break;
        case 2:
            url = "https://dev.es.ads-infra.example" + path;
            break;
        case 3:
            url = "https://sandbox.recommend-ads.example" + path;
            break;
        default:
            url = "https://sandbox.recommend-ads.example" + path;
            break;
        }
        return url;
    }

    public static RecommendCore getInstance() {
        return instance;
    }

    /**
     * Records the configuration first, because every later request reads it. It then reports true
     * at once when postInstalled is already stored. Otherwise the install check runs, and its
     * callbacks report the outcome asynchronously.
     */
    public static void start(Activity activity, ServerEnvironment env, final String countryCode,
            final String categoryId, ResultCallback callback) {
        instance.country = countryCode;
        instance.categoryId = categoryId;
        instance.activity = activity;
        instance.environment = env;
        SharedPreferences settings = instance.activity.getSharedPreferences("RecommendNetwork", Context.MODE_PRIVATE);
        boolean postInstalled = settings.getBoolean("postInstalled", false);
        if (!postInstalled) {
            instance.checkPostInstalled(callback);
        } else {
            callback.onSuccess(true);
        }
    }

    /**
     * Sends a GET for the ad list with country_code, carrier=ad and URL-encoded client parameters.
     * AdListCallback hands callback the "list" array as a JSONArray.
     */
    public void fetchAdIdList(ResultCallback callback) {
        final HttpClient client = createClient();
        List ls = new ArrayList();
        ls.add(new BasicNameValuePair("country_code", country));
        ls.add(new BasicNameValuePair("carrier", "ad"));
        ls.addAll(ApiUtils.getUserAgentParams(true));
        client.get(getServerUrl(adIdPath), ls, new AdListCallback(this, callback));
    }

    /**
     * Overwrites <external storage>/jp.valdelix.sdk.recommend/<this package>.txt with
     * "adId;country;category;adType". Null values are written as "null". Nothing is written when
     * storage is not mounted, and write errors are only printed.
     */
    public static void saveInstallInfo(String adId, String countryCode, String categoryId, String adType) {
        if (isStorageMounted()) {
            File sdDir = new File(Environment.getExternalStorageDirectory(), "jp.valdelix.sdk.recommend");
            if (!sdDir.exists()) {
                sdDir.mkdir();
            }
            // The file is named after this app's package, while readInstallInfo and
            // deleteInstallInfo look files up by a package name they are given.
            String txtFilePath = new StringBuilder(sdDir.getPath()).append("/").append(instance.activity.getPackageName())
                    .append(".txt").toString();
            File writeFile = new File(txtFilePath);
            File pd = writeFile.getParentFile();
            pd.mkdir();
            // Opening with append set to false truncates the file, so each save replaces the last.
            // For ad 12, country JP, category 5 and type 2 the file holds "12;JP;5;2".
            try (FileOutputStream fos = new FileOutputStream(writeFile, false)) {
                OutputStreamWriter fosw = new OutputStreamWriter(fos, "UTF-8");
                BufferedWriter bw = new BufferedWriter(fosw);
                bw.write(new StringBuilder(String.valueOf(adId)).append(";").append(countryCode).append(";").append(categoryId)
                        .append(";").append(adType).toString());

                bw.flush();
                bw.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the install registration. ad_id_from is sent even when null, ad_type only when
     * present, and the client parameters are not URL-encoded. StatusCallback wraps callback for
     * the response.
     */
    final void registInstall(final String adIdFrom, final String adType, ResultCallback callback) {
        List ls = new ArrayList();
        ls.add(new BasicNameValuePair("country_code", country));
        ls.add(new BasicNameValuePair("category_id", categoryId));
        ls.add(new BasicNameValuePair("ad_id_from", adIdFrom));
        if (adType != null) {
            ls.add(new BasicNameValuePair("ad_type", adType));
        }
        ls.addAll(ApiUtils.getUserAgentParams(false));
        createClient().post(getServerUrl(registPath), ls, new StatusCallback(this, callback));
    }

    public static Activity getActivity() {
        return instance.activity;
    }

    /**
     * Begins the first-start flow: InstallCheckCallback receives the ad list and chooses which
     * registration to post.
     */
    private void checkPostInstalled(ResultCallback callback) {
        fetchAdIdList(new InstallCheckCallback(this, callback));
    }

    /**
     * Returns {adId, adType} from target's marker file only when its country and category equal
     * the current ones; adType is null for a three-field file. Unmounted storage, a missing file,
     * fewer than three fields or any exception all yield null. For "12;JP;5;2" with country JP and
     * category 5 the result is {"12", "2"}.
     */
    public static String[] readInstallInfo(final String target) {
        String[] result = null;

        if (isStorageMounted()) {
            File sdDir = new File(Environment.getExternalStorageDirectory(), "jp.valdelix.sdk.recommend");
            if (sdDir.exists()) {

                String filePath = new StringBuilder(sdDir.getPath()).append("/").append(target).append(".txt").toString();
                File readfile = new File(filePath);
                if (readfile.exists()) {
                    try (FileInputStream fis = new FileInputStream(readfile)) {
                        byte[] buffer = new byte[fis.available()];
                        fis.read(buffer);
                        fis.close();
                        String text = new String(buffer);
                        if (text != null) {
                            String[] results = text.split(";");
                            if (results.length >= 3) {
                                String adId = results[0];
                                String countryCd = results[1];
                                String categId = results[2];
                                String adType = null;
                                if(results.length >= 4) {
                                    adType = results[3];
                                }

                                // If start left country or category null, equals throws here and
                                // the catch leaves the result null.
                                if (instance.country.equals(countryCd) && instance.categoryId.equals(categId)) {
                                    result = new String[] {adId, adType};
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    public static String getCountryCode() {
        return instance.country;
    }

    /**
     * The result of delete is ignored, so a missing or undeletable file passes silently.
     */
    public static void deleteInstallInfo(String file) {
        if (isStorageMounted()) {
            File sdDir = new File(Environment.getExternalStorageDirectory(), "jp.valdelix.sdk.recommend");
            if (sdDir.exists()) {
                String filePath = new StringBuilder(sdDir.getPath()).append("/").append(file).append(".txt").toString();
                File deleteFile = new File(filePath);
                deleteFile.delete();
            }
        }
    }

    public static String getCategoryId() {
        return instance.categoryId;
    }

    public static int getRequestCode() {
        return instance.requestCode;
    }

    public static void logDebug(String message) {
        if (instance.debugLogging) {
            Log.d(getLogTag(), message);
        }
    }

    public static int getConnectTimeout() {
        return instance.connectTimeout;
    }

    public static int getReadTimeout() {
        return instance.readTimeout;
    }

    public static String getAppVersion() {
        return ApiUtils.getVersionCode(instance.activity);
    }

    public static String getLogTag() {
        return getCallerTag(6);
    }

    /**
     * Builds a fresh client for each request from the current timeouts, the per-package
     * preferences and the environment code.
     */
    private HttpClient createClient() {
        return new HttpClient(getConnectTimeout(), getReadTimeout(), getPrefs(activity), environment.getCode());
    }

    /**
     * Only fully mounted storage counts; read-only storage is treated as unavailable, so saves,
     * reads and deletes are skipped.
     */
    private static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True when the package manager knows the package name; a null or unknown name gives false.
     */
    public boolean isPackageInstalled(final String uri) {
        boolean result = false;

        if (uri != null) {
            try {
                this.activity.getPackageManager().getPackageInfo(uri, PackageManager.GET_META_DATA);
                result = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return result;
    }
}
