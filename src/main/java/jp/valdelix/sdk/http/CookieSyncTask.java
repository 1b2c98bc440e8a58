package jp.valdelix.sdk.http;

import android.content.SharedPreferences;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.valdelix.sdk.net.util.AesCipher;

/**
 * Cookie同期処理を行うクラス
 */
public class CookieSyncTask implements Runnable {

    private a.a.a.h.b.i httpClient;
    private a.a.a.c.b.g request;
    private AsyncResponseHandler callback;
    private static String cookieKey = AesCipher.encrypt("cookie" + "0519", "cookie");
    private SharedPreferences prefs;

    /**
     * クッキーを保持するコンストラクタ
     * @param prefs アプリごとの保存領域を管理するためのshare_pref 
     * @param httpClient HTTP送受信用クラス
     * @param request HTTPリクエストデータ
     * @param callback ハンドラー用クラス
     */
    public CookieSyncTask(final SharedPreferences prefs, final a.a.a.h.b.i httpClient, final a.a.a.c.b.g request,
            final AsyncResponseHandler callback) {
        this.httpClient = httpClient;
        this.request = request;
        this.callback = callback;
        this.prefs = prefs;
        // Cookie情報を読み込み
        loadCookies(this.httpClient, request.h().getHost());
    }

    /**
     * Cookie保存用メソッド
     */
    private synchronized void saveCookies() {
        a.a.a.c.h cookieStore = httpClient.D();
        if (cookieStore != null) {
            List cookies = cookieStore.a();

            JSONArray jsonArray = new JSONArray();
            if (!cookies.isEmpty()) {
                for (int i = 0; i < cookies.size(); i++) {
                    //NOTE: expiryDateのcheck処理はしない
                    a.a.a.f.b aCookie = (a.a.a.f.b) cookies.get(i);
                    jsonArray.put(aCookie.a() + "=" + aCookie.b());
                }
            }
            JSONObject cookieObj = new JSONObject();
            try {
                cookieObj.put(request.h().getHost(), jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // cookie記録保存.
            if (cookieObj != null) {
                // preferenceの記録保存
                SharedPreferences.Editor editor = prefs.edit();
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
    private synchronized void loadCookies(final a.a.a.h.b.i httpClient, String host) {
        try {
            a.a.a.c.h cs = httpClient.D();
            // Cookie取得
            String str = prefs.getString(cookieKey, null);
            if (str != null) {
                str = AesCipher.decrypt("cookie" + "0519", str);
            }

            if (str != null) {
                JSONObject jcookie = new JSONObject(str);
                if (!jcookie.isNull(host)) {
                    JSONArray aplylist = jcookie.getJSONArray(host);
                    for (int i = 0; i < aplylist.length(); i++) {
                        String[] csps = aplylist.getString(i).split(";");
                        for (int j = 0; j < csps.length; j++) {
                            String[] onecookie = csps[j].split("=", 2);
                            String key = onecookie[0].trim();
                            String value = onecookie[1].trim();
                            a.a.a.h.d.c cookie = new a.a.a.h.d.c(key, value);
                            cookie.d(host);
                            cookie.e("/");
                            cs.a(cookie);
                        }
                    }
                }
                httpClient.a(cs);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        try {
            String response = (String) httpClient.a(request, new ResponseHandler(this));
            //結果取得後に保存
            saveCookies();
            callback.sendSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(e, null);
        } finally {
            httpClient.r().b();
        }
    }

}
