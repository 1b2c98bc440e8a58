/*
 * Drives the recommend feature through KdeRewardManager against a local AdServer that offers three
 * ads, two of whose packages the shadow package manager reports as installed. Setup starts the
 * manager for JP and category 1 and waits for its install registration. The tests cover the
 * recommend list intent, the web view page and the results it returns to the listener, the ext-app
 * links in the banner's and the page's WebViewClient, and the banner's placement, loading and
 * removal.
 */
package jp.valdelix.sdk.recommend.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import adserver.AdServer;
import jp.brivibex.kde.KdeRewardManager;
import jp.obririx.sarupyon.AppActivity;
import jp.obririx.sarupyon.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class RecommendTest
{
  /**
   * The recommend intent's url extra and the URLs that the page and the banner load all start with
   * this address.
   */
  private static final String PAGE = "https://www.recommend-ads.example/ad/external/index.php";

  private AdServer server;
  private AppActivity activity;
  private KdeRewardManager manager;
  private final List<String> heard = new ArrayList<>();

  @Before
  public void startWithTwoOfThreeAdsInstalled() throws Exception
  {
    // A2's package, com.example.racing, stays uninstalled, so installed-ad lists hold only A1 and
    // A3, and racing links take the store path.
    server = new AdServer("A1", "com.example.puzzle", "A2", "com.example.racing", "A3", "com.example.quiz");
    activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    // Mounted storage lets a store link write the install-info file that is checked later.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    for (String installed : new String[] {"com.example.puzzle", "com.example.quiz"})
    {
      PackageInfo info = new PackageInfo();
      info.packageName = installed;
      shadowOf(activity.getPackageManager()).installPackage(info);
    }
    manager = new KdeRewardManager(4);
    manager.startInitialize(0, "JP", "1");
    // Waiting until the server has recorded exactly one registration means every test starts after
    // it.
    AppTestRunner.idleUntil(() -> server.registrations.size() == 1);
  }

  @After
  public void stopServer()
  {
    server.stop();
  }

  @Test
  public void recommendListOpensPageForResult() throws Exception
  {
    ShadowActivity.IntentForResult started = openRecommend();
    assertEquals(520, started.requestCode);
    assertEquals(RecommendWebViewActivity.class.getName(), started.intent.getComponent().getClassName());
    assertEquals(PAGE, started.intent.getStringExtra("url"));
    assertEquals("JP", started.intent.getStringExtra("country_code"));
    assertEquals("1", started.intent.getStringExtra("category_id"));
    // The installed ad ids, each followed by a semicolon: A1 for com.example.puzzle and A3 for
    // com.example.quiz.
    assertEquals("A1;A3;", started.intent.getStringExtra("install_ad_id_list"));

    // With the server stopped, the install check cannot connect, so the listener hears onFailure.
    server.stop();
    RecommendSdk.setListener(listener());
    RecommendSdk.checkInstallAds();
    AppTestRunner.idleUntil(() -> !heard.isEmpty());
    assertTrue(heard.get(0).startsWith("failure"));
  }

  @Test
  public void recommendPageLoadsAndReturnsItsResult() throws Exception
  {
    ShadowActivity.IntentForResult started = openRecommend();
    RecommendWebViewActivity page =
        Robolectric.buildActivity(RecommendWebViewActivity.class, started.intent).setup().get();
    WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    String url = shadowOf(webView).getLastLoadedUrl();
    assertTrue(url.startsWith(PAGE + "?"));
    List<String> query = Arrays.asList(url.substring(url.indexOf('?') + 1).split("&"));
    // Each installed id is repeated as install_ad_id_list[]; unlike HttpClient requests, the page
    // URL carries no cr or format.
    assertTrue(query.containsAll(Arrays.asList("install_ad_id_list[]=A1", "install_ad_id_list[]=A3",
        "country_code=JP", "category_id=1", "is_sdk=1", "ua_sdk=RecommendNetwork1.1.0")));
    assertFalse(url.contains("A2") || url.contains("cr=") || url.contains("format="));

    WebViewClient client = shadowOf(webView).getWebViewClient();
    client.onPageStarted(webView, url, null);
    assertTrue(page.progressDialog.isShowing());
    client.onPageFinished(webView, url);
    assertFalse(page.progressDialog.isShowing());

    // A plain close, a load error, and a result for another request.
    RecommendSdk.setListener(listener());
    ShadowActivity host = shadowOf(activity);
    // A result that holds a plain Intent reaches the listener as onClose.
    host.receiveResult(started.intent, Activity.RESULT_OK, new Intent());
    // The load error becomes the page's own OK result and reaches the listener only when that
    // result is delivered.
    client.onReceivedError(webView, -2, "host lookup failed", url);
    assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    host.receiveResult(started.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
    // The same result under request code 7 instead of 520 adds nothing to heard.
    activity.startActivityForResult(new Intent(Intent.ACTION_VIEW), 7);
    host.receiveResult(new Intent(Intent.ACTION_VIEW), Activity.RESULT_OK, shadowOf(page).getResultIntent());
    assertEquals(Arrays.asList("close", "error -2 host lookup failed"), heard);
  }

  @Test
  public void adLinksLaunchInstalledAppOrSaveInfoAndOpenStore() throws Exception
  {
    manager.openBanner(0, 0, 100, 50);
    ShadowLooper.idleMainLooper();
    RecommendWebView banner = banner();
    // The banner's URL is set later, so the test waits for it before it opens the page.
    AppTestRunner.idleUntil(() -> shadowOf(banner).getLastLoadedUrl() != null);
    RecommendWebViewActivity page = Robolectric.buildActivity(RecommendWebViewActivity.class,
        openRecommend().intent).setup().get();
    WebView pageView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    File info = new File(Environment.getExternalStorageDirectory(),
        "jp.valdelix.sdk.recommend/jp.obririx.sarupyon.txt");
    ComponentName main = new ComponentName("com.example.quiz", "com.example.quiz.Main");
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    // A MAIN/LAUNCHER filter makes Main the launcher activity of the installed com.example.quiz.
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);

    // Each row holds a WebViewClient, its web view, and the activity expected to start the
    // intents: the host for the banner, the page for its own view.
    Object[][] clients = {{shadowOf(banner).getWebViewClient(), banner, activity},
        {shadowOf(pageView).getWebViewClient(), pageView, page}};
    for (Object[] each : clients)
    {
      WebViewClient client = (WebViewClient) each[0];
      WebView view = (WebView) each[1];
      Activity starter = (Activity) each[2];
      // For an installed package, its launcher class is started directly with ACTION_MAIN and no
      // install info is saved.
      assertTrue(client.shouldOverrideUrlLoading(view, link("com.example.quiz", "Main")));
      Intent launch = shadowOf(starter).getNextStartedActivity();
      assertEquals(Intent.ACTION_MAIN, launch.getAction());
      assertEquals("com.example.quiz/com.example.quiz.Main", launch.getComponent().flattenToString());
      assertFalse(info.exists());

      assertTrue(client.shouldOverrideUrlLoading(view, link("com.example.racing", "Main")));
      // For an uninstalled package, the link's ad_id_from, country_code, category_id and ad_type
      // are saved as A9;JP;1;3, then the store URL carried in the path is opened.
      assertEquals("A9;JP;1;3", Files.readString(info.toPath()));
      Intent store = shadowOf(starter).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, store.getAction());
      assertEquals("https://store.example/apps?id=com.example.racing", store.getDataString());
      info.delete();
      // A class that is not the app's launcher activity is not started.
      assertTrue(client.shouldOverrideUrlLoading(view, link("com.example.quiz", "Settings")));
      assertEquals(Intent.ACTION_VIEW, shadowOf(starter).getNextStartedActivity().getAction());
      info.delete();

      // Ordinary URLs are not overridden, so the web view loads them itself.
      assertFalse(client.shouldOverrideUrlLoading(view, "https://www.example.com/"));
    }
    // Handling the links in the page's client leaves the page finishing.
    assertTrue(page.isFinishing());
  }

  @Test
  public void bannerShowsAdPageUntilAllAreClosed() throws Exception
  {
    manager.openBanner(10, 20, 100, 50);
    ShadowLooper.idleMainLooper();
    RecommendWebView banner = banner();
    ViewGroup content = activity.findViewById(android.R.id.content);
    ViewGroup container = (ViewGroup) banner.getParent();
    assertSame(container, content.getChildAt(content.getChildCount() - 1));
    android.view.Display display = activity.getWindowManager().getDefaultDisplay();
    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
    // The right and bottom margins fill the rest of the display: with x 10 and width 100, a
    // 320-pixel-wide display gives 320 - 110 = 210.
    assertEquals(Arrays.asList(10, 20, display.getWidth() - 110, display.getHeight() - 70),
        Arrays.asList(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin));
    // The banner stays hidden until its page has finished loading.
    assertEquals(View.GONE, banner.getVisibility());

    AppTestRunner.idleUntil(() -> shadowOf(banner).getLastLoadedUrl() != null);
    String url = shadowOf(banner).getLastLoadedUrl();
    assertTrue(url.startsWith(PAGE + "?"));
    List<String> query = Arrays.asList(url.substring(url.indexOf('?') + 1).split("&"));
    assertTrue(query.containsAll(Arrays.asList("country_code=JP", "category_id=1", "ad_type=3",
        "install_ad_id_list[]=A1", "install_ad_id_list[]=A3", "is_sdk=1", "ua_sdk=RecommendNetwork1.1.0")));
    assertFalse(url.contains("A2"));
    shadowOf(banner).getWebViewClient().onPageFinished(banner, url);
    ShadowLooper.idleMainLooper();
    assertEquals(View.VISIBLE, banner.getVisibility());

    // One close removes every banner, the second one too.
    manager.openBanner(0, 0, 100, 50);
    ShadowLooper.idleMainLooper();
    ViewGroup second = (ViewGroup) banner().getParent();
    // One close detaches every banner container from the content view.
    manager.closeBanner();
    ShadowLooper.idleMainLooper();
    assertNull(container.getParent());
    assertNull(second.getParent());
  }

  /**
   * Opens the recommend list and returns the intent started for a result. Each polling round adds
   * whatever the shadow reports, null included; add always returns true, so the loop ends on the
   * first non-null entry, which is the last in the list.
   */
  private ShadowActivity.IntentForResult openRecommend() throws Exception
  {
    manager.openRecommend();
    List<ShadowActivity.IntentForResult> started = new ArrayList<>();
    AppTestRunner.idleUntil(() -> started.add(shadowOf(activity).getNextStartedActivityForResult())
        && started.get(started.size() - 1) != null);
    return started.get(started.size() - 1);
  }

  /** The banner's web view, in the last child of the content view. */
  private RecommendWebView banner()
  {
    ViewGroup content = activity.findViewById(android.R.id.content);
    return (RecommendWebView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
  }

  private static String link(String defaultPackage, String launchClass) throws Exception
  {
    return "valdelix://ext-app:80/"
        + URLEncoder.encode("https://store.example/apps?id=" + defaultPackage, "UTF-8")
        + "?default_package=" + defaultPackage + "&launch_class=" + defaultPackage + "." + launchClass
        + "&ad_id_from=A9&country_code=JP&category_id=1&ad_type=3";
  }

  /**
   * Records each listener callback in heard as a short string.
   */
  private RecommendListener listener()
  {
    return new RecommendListener()
    {
      public void onClose()
      {
        heard.add("close");
      }

      public void onError(int errorCode, String description)
      {
        heard.add("error " + errorCode + " " + description);
      }

      public void onFailure(Throwable t)
      {
        heard.add("failure " + t);
      }
    };
  }
}
