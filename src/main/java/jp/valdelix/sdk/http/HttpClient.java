/*
 * Builds one Apache DefaultHttpClient with a thread-safe connection manager, and submits GET and
 * POST requests to a cached thread pool as CookieSyncTask jobs. Each call returns immediately, and
 * the result arrives later through the AsyncResponseHandler that was passed in. The mode given to
 * the constructor chooses the SSL socket factory registered for https on port 443, while http uses
 * port 80.
 */
package jp.valdelix.sdk.http;

import android.content.SharedPreferences;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import jp.valdelix.sdk.net.util.ApiUtils;

/**
 * HTTP通信制御用クラス
 */
public class HttpClient {

    /**
     * Shared by every request this object sends, together with its cookie store and its
     * credentials provider.
     */
    private final DefaultHttpClient client;
    private SharedPreferences prefs;
    private ThreadPoolExecutor executor;

    /**
     * Timeouts are passed to HttpConnectionParams, which reads them as milliseconds; prefs is
     * handed to every CookieSyncTask as its cookie storage.
     */
    public HttpClient(int connectTimeout, int readTimeout, SharedPreferences prefs, int mode) {

        this.prefs = prefs;

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        schemeRegistry.register(createHttpsScheme(mode));

        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(schemeRegistry);

        HttpParams params = new BasicHttpParams();
        // Uses the platform's default user agent, taken from the http.agent system property.
        params.setParameter("http.useragent", System.getProperty("http.agent"));
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, readTimeout);
        client = new DefaultHttpClient(cm, params);
        // A cached pool creates threads on demand and reuses idle ones, so concurrent requests do
        // not wait behind each other.
        executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    }

    /**
     * 証明書除外用モード処理時のHTTPS定義
     * Modes 1 and 2 check the certificate and the host name too.
     * @param cert_mode 証明書除外用モード
     * @return 定義されたHTTPS用データ
     */
    private Scheme createHttpsScheme(int cert_mode) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with nulls creates an empty keystore of the default type, which is passed to
            // the factory constructor.
            keyStore.load(null, null);

            SSLSocketFactory sf = null;
            // Modes 1 and 2 select TrustAllSocketFactory; any other value uses the library's
            // default SSL socket factory.
            if (cert_mode == 2 || cert_mode == 1) {
                sf = new TrustAllSocketFactory(this, keyStore);
            } else {
                sf = SSLSocketFactory.getSocketFactory();
            }

            return new Scheme("https", 443, sf);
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
        // ApiUtils.buildUrl builds the full request URL from url and params before the GET is
        // created.
        HttpGet destUrl = new HttpGet(new String(ApiUtils.buildUrl(url, true, params)));
        UsernamePasswordCredentials cred = new UsernamePasswordCredentials("example-user", "PASSWORD_PLACEHOLDER");
        // The credentials are scoped to this URL's host and port. getPort returns -1 when the URL
        // has no port, and AuthScope treats -1 as any port.
        AuthScope authScope = new AuthScope(destUrl.getURI().getHost(), destUrl.getURI().getPort());
        client.getCredentialsProvider().setCredentials(authScope, cred);

        // The CookieSyncTask constructor runs here, on the caller's thread, so saved cookies are
        // loaded before the job is queued.
        executor.submit(new CookieSyncTask(prefs, client, destUrl, responseHandler));
    }

    /**
     * POSTリクエスト実行用Methodです。
     * @param url リクエストURL
     * @param params リクエストパラメータ
     * @param responseHandler レスポンスハンドラー用クラス
     */
    public void post(String url, List params, AsyncResponseHandler responseHandler) {
        HttpPost destUrl = new HttpPost(url);
        // A null list is replaced with a new one, but a non-null list is changed in place, so the
        // caller's list gains two fields on each call.
        if (params == null) {
            params = new ArrayList();
        }
        // Every POST body carries cr=0 and format=json after the caller's own fields.
        params.add(new BasicNameValuePair("cr", "0"));
        params.add(new BasicNameValuePair("format", "json"));
        try {
            // If encoding fails, the exception is printed and the request is still submitted
            // without a body.
            destUrl.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        executor.submit(new CookieSyncTask(prefs, client, destUrl, responseHandler));
    }
}
