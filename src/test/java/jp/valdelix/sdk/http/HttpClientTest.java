/*
 * Checks HttpClient against a local HTTPS AdServer that each test starts and the @After stops. The
 * request helper sends a GET or POST with two fixed parameters through a Result handler, then
 * idles the main looper until the handler reports either outcome. The test then compares what the
 * server recorded, the cookie kept in the shared preferences, the exception types for a 404 and a
 * non-JSON body, and the host name check of clients made with mode 1.
 */
package jp.valdelix.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import adserver.AdServer;
import jp.obririx.sarupyon.AppActivity;
import jp.obririx.sarupyon.AppTestRunner;
import jp.valdelix.sdk.net.util.AesCipher;
import jp.valdelix.sdk.recommend.core.RecommendCore;

import org.apache.http.client.HttpResponseException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

@RunWith(AppTestRunner.class)
public class HttpClientTest
{
  private static final String SERVER = "https://www.recommend-ads.example";

  /**
   * The server binds port 443, so it is stopped after each test before the next test starts
   * another one.
   */
  private AdServer server;

  @After
  public void stopServer()
  {
    server.stop();
  }

  @Test
  public void requestsCarryParametersAndStoredCookies() throws Exception
  {
    server = new AdServer("A1", "com.example.puzzle");
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    SharedPreferences prefs = RecommendCore.getPrefs(activity);

    Result list = request(new HttpClient(6000, 6000, prefs, 0), "GET", "/ad/external/adid/index.php");
    assertEquals("A1", list.json.getJSONArray("list").getJSONObject(0).getString("ad_id"));
    AdServer.Request get = server.requests.get(0);
    // The client appends cr=0 and format=json to the two parameters that request adds.
    assertEquals("/ad/external/adid/index.php?country_code=JP&category_id=1&cr=0&format=json", get.uri);
    // The first request carries no cookie, so AdServer answers it with a new SESSION cookie.
    assertNull(get.cookie);

    // The cookie the server set is kept encrypted, and a new client sends it again.
    String stored = (String) prefs.getAll().values().iterator().next();
    // The stored value decrypts under this key to a JSON object that maps the host name to a list
    // of cookie strings.
    String cookie = new JSONObject(AesCipher.decrypt("cookie0519", stored))
        .getJSONArray("www.recommend-ads.example").getString(0);
    assertTrue(cookie.startsWith("SESSION="));
    Result status = request(new HttpClient(6000, 6000, prefs, 0), "POST",
        "/ad/external/app/install/regist.php");
    assertTrue(status.json.getBoolean("status"));
    AdServer.Request post = server.requests.get(1);
    // A POST carries the same four fields, cr and format included, as form fields.
    assertEquals(Map.of("country_code", "JP", "category_id", "1", "cr", "0", "format", "json"),
        post.form);
    assertEquals(cookie, post.cookie);

    // AdServer answers an unknown path with 404, which arrives as HttpResponseException; the
    // recommend page path returns HTML, which fails JSON parsing.
    assertTrue(request(new HttpClient(6000, 6000, prefs, 0), "GET", "/missing").failure
        instanceof HttpResponseException);
    assertTrue(request(new HttpClient(6000, 6000, prefs, 0), "GET", "/ad/external/index.php").failure
        instanceof JSONException);

    // The staging and develop clients check the server's host name too.
    assertEquals("A1", request(new HttpClient(6000, 6000, prefs, 1), "GET", "/ad/external/adid/index.php").json
        .getJSONArray("list").getJSONObject(0).getString("ad_id"));
    Result otherName = new Result();
    // The same server, reached by the name localhost, fails the host name check with an
    // SSLException.
    new HttpClient(6000, 6000, prefs, 1).get("https://localhost/ad/external/adid/index.php", null, otherName);
    AppTestRunner.idleUntil(() -> otherName.done);
    assertTrue(otherName.failure instanceof SSLException);
  }

  private static Result request(HttpClient client, String method, String path) throws Exception
  {
    List<BasicNameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("country_code", "JP"));
    params.add(new BasicNameValuePair("category_id", "1"));
    Result result = new Result();
    if (method.equals("GET"))
    {
      client.get(SERVER + path, params, result);
    }
    else
    {
      client.post(SERVER + path, params, result);
    }
    AppTestRunner.idleUntil(() -> result.done);
    return result;
  }

  private static class Result extends JsonResponseHandler
  {
    boolean done;
    JSONObject json;
    Throwable failure;

    @Override
    protected void onSuccessJson(JSONObject json)
    {
      this.json = json;
      done = true;
    }

    @Override
    protected void onFailureJson(Throwable e, JSONObject json)
    {
      failure = e;
      done = true;
    }
  }
}
