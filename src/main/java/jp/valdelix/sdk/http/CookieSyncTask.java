/*
 * Runs one HTTP request on a worker thread and keeps cookies between runs in SharedPreferences.
 * The constructor fills the client's cookie store from the saved, encrypted JSON entry for the
 * request host. run then executes the request, saves the store back under that host and reports
 * the body through the AsyncResponseHandler, or reports the exception instead. The connection
 * manager is shut down at the end of run, whatever the outcome.
 */
package jp.valdelix.sdk.http;

import android.content.SharedPreferences;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.valdelix.sdk.net.util.AesCipher;

/**
 * Cookie同期処理を行うクラス
 */
public class CookieSyncTask implements Runnable {

    private DefaultHttpClient httpClient;
    private HttpUriRequest request;
    private AsyncResponseHandler callback;
    /**
     * Preference key, computed once per class load by encrypting a fixed string.
     */
    private static String cookieKey = AesCipher.encrypt("cookie" + "0519", "cookie");
    private SharedPreferences prefs;

    /**
     * クッキーを保持するコンストラクタ
     * @param prefs アプリごとの保存領域を管理するためのshare_pref 
     * @param httpClient HTTP送受信用クラス
     * @param request HTTPリクエストデータ
     * @param callback ハンドラー用クラス
     */
    public CookieSyncTask(final SharedPreferences prefs, final DefaultHttpClient httpClient, final HttpUriRequest request,
            final AsyncResponseHandler callback) {
        this.httpClient = httpClient;
        this.request = request;
        this.callback = callback;
        this.prefs = prefs;
        // Cookie情報を読み込み
        loadCookies(this.httpClient, request.getURI().getHost());
    }

    /**
     * Cookie保存用メソッド
     */
    private synchronized void saveCookies() {
        CookieStore cookieStore = httpClient.getCookieStore();
        if (cookieStore != null) {
            // Every cookie in the store is written under the current host, whatever its own
            // domain; for example, cookies a=1 and b=2 for host h become {"h":["a=1","b=2"]}.
            List cookies = cookieStore.getCookies();

            JSONArray jsonArray = new JSONArray();
            if (!cookies.isEmpty()) {
                for (int i = 0; i < cookies.size(); i++) {
                    //NOTE: expiryDateのcheck処理はしない
                    Cookie aCookie = (Cookie) cookies.get(i);
                    jsonArray.put(aCookie.getName() + "=" + aCookie.getValue());
                }
            }
            // The object holds only the current host, so writing it replaces any entry saved
            // earlier for another host.
            JSONObject cookieObj = new JSONObject();
            try {
                cookieObj.put(request.getURI().getHost(), jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // cookie記録保存.
            if (cookieObj != null) {
                // preferenceの記録保存
                SharedPreferences.Editor editor = prefs.edit();
                // Encrypted with the same fixed key that loadCookies uses to decrypt; commit
                // writes synchronously, which is acceptable here because this runs on the worker
                // thread.
                editor.putString(cookieKey, AesCipher.encrypt("cookie" + "0519", cookieObj.toString()));
                editor.commit();
            }
        }
    }

    /**
     * 保存されているCookie情報読込用メソッド
     * @param httpClient HTTP送受信用クラス
     * @param host ホスト情報
     */
    private synchronized void loadCookies(final DefaultHttpClient httpClient, String host) {
        // Any failure while reading, decrypting or parsing is printed and swallowed, leaving the
        // store with whatever cookies were added before the failure.
        try {
            CookieStore cs = httpClient.getCookieStore();
            // Cookie取得
            String str = prefs.getString(cookieKey, null);
            if (str != null) {
                str = AesCipher.decrypt("cookie" + "0519", str);
            }

            if (str != null) {
                JSONObject jcookie = new JSONObject(str);
                // Only the entry for this request's host is read, and entries for other hosts are
                // ignored.
                if (!jcookie.isNull(host)) {
                    JSONArray aplylist = jcookie.getJSONArray(host);
                    for (int i = 0; i < aplylist.length(); i++) {
                        // Each saved string is split on ';' and then on the first '=', so "a=1;
                        // b=2" yields cookies a and b. A part with no '=' makes onecookie[1]
                        // throw, and the outer catch then drops every remaining entry.
                        String[] csps = aplylist.getString(i).split(";");
                        for (int j = 0; j < csps.length; j++) {
                            String[] onecookie = csps[j].split("=", 2);
                            String key = onecookie[0].trim();
                            String value = onecookie[1].trim();
                            BasicClientCookie cookie = new BasicClientCookie(key, value);
                            // Restored cookies get the request host as their domain and "/" as
                            // their path, because only the name and value were saved.
                            cookie.setDomain(host);
                            cookie.setPath("/");
                            cs.addCookie(cookie);
                        }
                    }
                }
                httpClient.setCookieStore(cs);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        try {
            // ResponseHandler returns the body only for status 200 and throws
            // HttpResponseException otherwise, which sends control to the catch block.
            String response = (String) httpClient.execute(request, new ResponseHandler(this));
            //結果取得後に保存
            saveCookies();
            callback.sendSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
            // Reports the failure with a null response, which reaches the handler as code 1 with a
            // null body.
            callback.onFailure(e, null);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

}
