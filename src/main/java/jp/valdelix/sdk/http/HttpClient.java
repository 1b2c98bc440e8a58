package jp.valdelix.sdk.http;

import a.a.a.b.q;
import a.a.a.h.c.n;
import a.a.a.j.l;

import android.content.SharedPreferences;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import jp.valdelix.sdk.net.util.ApiUtils;

/**
 * HTTP通信制御用クラス
 */
public class HttpClient {

    private final a.a.a.h.b.i client;
    private SharedPreferences prefs;
    private ThreadPoolExecutor executor;

    public HttpClient(int connectTimeout, int readTimeout, SharedPreferences prefs, int mode) {

        this.prefs = prefs;

        a.a.a.e.c.g schemeRegistry = new a.a.a.e.c.g();
        schemeRegistry.a(new a.a.a.e.c.d("http", 80, a.a.a.e.c.c.a()));
        schemeRegistry.a(createHttpsScheme(mode));

        n cm = new n(schemeRegistry);

        a.a.a.k.d params = new a.a.a.k.b();
        params.a("http.useragent", System.getProperty("http.agent"));
        a.a.a.k.c.c(params, connectTimeout);
        a.a.a.k.c.a(params, readTimeout);
        client = new a.a.a.h.b.i(cm, params);
        executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    }

    /**
     * 証明書除外用モード処理時のHTTPS定義
     * @param cert_mode 証明書除外用モード
     * @return 定義されたHTTPS用データ
     */
    private a.a.a.e.c.d createHttpsScheme(int cert_mode) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);

            a.a.a.e.d.e sf = null;
            if (cert_mode == 2 || cert_mode == 1) {
                sf = new TrustAllSocketFactory(this, keyStore);
            } else {
                sf = a.a.a.e.d.e.a();
            }

            a.a.a.e.c.d sslPort = new a.a.a.e.c.d("https", 443, sf);

            return sslPort;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * GETリクエスト実行用Methodです。
     * @param url リクエストURL
     * @param params リクエストパラメータ
     * @param responseHandler レスポンスハンドラー用クラス
     */
    public void get(String url, List params, AsyncResponseHandler responseHandler) {
        StringBuilder url2 = ApiUtils.buildUrl(url, true, params);
        a.a.a.c.b.c destUrl = new a.a.a.c.b.c(new String(url2));
        q cred = new q("example-user", "PASSWORD_PLACEHOLDER");
        a.a.a.b.f authScope = new a.a.a.b.f(destUrl.h().getHost(), destUrl.h().getPort());
        client.E().a(authScope, cred);

        executor.submit(new CookieSyncTask(prefs, client, destUrl, responseHandler));
    }

    /**
     * POSTリクエスト実行用Methodです。
     * @param url リクエストURL
     * @param params リクエストパラメータ
     * @param responseHandler レスポンスハンドラー用クラス
     */
    public void post(String url, List params, AsyncResponseHandler responseHandler) {
        a.a.a.c.b.e destUrl = new a.a.a.c.b.e(url);
        if (params == null) {
            params = new ArrayList();
        }
        params.add(new l("cr", "0"));
        params.add(new l("format", "json"));
        try {
            destUrl.a(new a.a.a.c.a.a_2(params, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        executor.submit(new CookieSyncTask(prefs, client, destUrl, responseHandler));
    }
}
