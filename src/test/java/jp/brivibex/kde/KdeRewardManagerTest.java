/*
 * Runs KdeRewardManager's initialize against a local ad server stub that records requests and
 * registrations. It checks the fields of the install registration, the postInstalled flag that
 * stops a second registration, and the install info file that is read and then deleted. It also
 * checks the failure cases, where the flag stays unset. Each result is the one engine line naming
 * the manager's id 3.
 */
package jp.brivibex.kde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import adserver.AdServer;
import jp.obririx.sarupyon.AppActivity;
import jp.obririx.sarupyon.AppTestRunner;
import jp.obririx.sarupyon.EngineLog;
import jp.valdelix.sdk.recommend.core.RecommendSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class KdeRewardManagerTest
{
  private AdServer server;

  @After
  public void stopServer()
  {
    if (server != null)
    {
      server.stop();
    }
  }

  @Test
  public void initializeChecksInstallOnceAgainstAdServer() throws Exception
  {
    server = new AdServer("A1", "jp.obririx.sarupyon", "A2", "com.example.puzzle");
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    // External storage is marked mounted so that the install info file can be written and read
    // there.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    SharedPreferences flags = activity.getSharedPreferences("RecommendNetwork", Context.MODE_PRIVATE);
    KdeRewardManager manager = new KdeRewardManager(3);

    // No install info: a registration without ad_id_from, remembered once done.
    assertEquals(Arrays.asList("endedInitializeSuccess 3"), initialize(manager, "1"));
    assertEquals("", server.registrations.get(0).get("ad_id_from"));
    assertTrue(flags.getBoolean("postInstalled", false));
    // With the flag set, a second initialize succeeds without sending any request: the request
    // count stays the same.
    int requests = server.requests.size();
    assertEquals(Arrays.asList("endedInitializeSuccess 3"), initialize(manager, "1"));
    assertEquals(requests, server.requests.size());

    // Install info saved for an ad: registered with its id and type, then deleted.
    flags.edit().clear().commit();
    // The four values saved here, A1, JP, 1 and 3, come back as ad_id_from A1, country_code JP,
    // category_id 1 and ad_type 3.
    RecommendSdk.saveInstallInfo("A1", "JP", "1", "3");
    File info = new File(Environment.getExternalStorageDirectory(),
        "jp.valdelix.sdk.recommend/jp.obririx.sarupyon.txt");
    assertTrue(info.exists());
    assertEquals(Arrays.asList("endedInitializeSuccess 3"), initialize(manager, "1"));
    Map<String, String> registration = server.registrations.get(1);
    assertEquals(Arrays.asList("JP", "1", "A1", "3"), Arrays.asList(registration.get("country_code"),
        registration.get("category_id"), registration.get("ad_id_from"), registration.get("ad_type")));
    assertFalse(info.exists());

    // The server refusing the registration, or not there: failure, and the check stays to do.
    flags.edit().clear().commit();
    // With an empty category id, the registration fails and the engine is told of the failure.
    assertEquals(Arrays.asList("endedInitializeFailed 3"), initialize(manager, ""));
    server.stop();
    server = null;
    // With no server to reach, initialize fails as well, and postInstalled is still unset, so the
    // check stays to be done.
    assertEquals(Arrays.asList("endedInitializeFailed 3"), initialize(manager, "1"));
    assertFalse(flags.getBoolean("postInstalled", false));
  }

  /**
   * A fresh EngineLog is made for each call, so only the lines from this initialize are returned.
   * The looper is run until the engine has been told something.
   */
  private static List<String> initialize(KdeRewardManager manager, String categoryId)
      throws InterruptedException
  {
    EngineLog log = new EngineLog();
    manager.startInitialize(0, "JP", categoryId);
    AppTestRunner.idleUntil(() -> !log.lines().isEmpty());
    return log.lines();
  }
}
