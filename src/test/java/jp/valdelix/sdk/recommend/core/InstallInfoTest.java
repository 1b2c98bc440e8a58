/*
 * Checks the install-info file that RecommendCore keeps per package in the
 * jp.valdelix.sdk.recommend directory of external storage. A saved record is read back only when
 * its country and category match the ones startInitialize set, here JP and 1. Otherwise, or when
 * there is no file, the read gives null. Deleting removes the file, and with storage removed
 * saving writes none.
 */
package jp.valdelix.sdk.recommend.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import jp.brivibex.kde.KdeRewardManager;
import jp.obririx.sarupyon.AppActivity;
import jp.obririx.sarupyon.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(AppTestRunner.class)
public class InstallInfoTest
{
  @Test
  public void savedInfoIsReadForCurrentCountryAndCategoryOnly() throws Exception
  {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    // Already registered, so the start sets the country and category and makes no request.
    activity.getSharedPreferences("RecommendNetwork", Context.MODE_PRIVATE).edit()
        .putBoolean("postInstalled", true).commit();
    // Sets JP and 1 as the current country and category that every later read is compared against.
    new KdeRewardManager(1).startInitialize(0, "JP", "1");
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File dir = new File(Environment.getExternalStorageDirectory(), "jp.valdelix.sdk.recommend");
    File file = new File(dir, "jp.obririx.sarupyon.txt");

    RecommendCore.saveInstallInfo("A1", "JP", "1", "3");
    // Saving A1, JP, 1, 3 reads back as A1 and 3; country and category are matched, not returned.
    assertArrayEquals(new String[] {"A1", "3"}, RecommendCore.readInstallInfo("jp.obririx.sarupyon"));
    RecommendCore.saveInstallInfo("A1", "US", "1", "3");
    assertNull(RecommendCore.readInstallInfo("jp.obririx.sarupyon"));
    RecommendCore.saveInstallInfo("A1", "JP", "2", "3");
    assertNull(RecommendCore.readInstallInfo("jp.obririx.sarupyon"));
    // A record of only three fields gives null for the missing fourth.
    Files.writeString(new File(dir, "com.example.puzzle.txt").toPath(), "A2;JP;1");
    assertArrayEquals(new String[] {"A2", null}, RecommendCore.readInstallInfo("com.example.puzzle"));
    assertNull(RecommendCore.readInstallInfo("com.example.absent"));

    RecommendCore.deleteInstallInfo("jp.obririx.sarupyon");
    assertFalse(file.exists());
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    RecommendCore.saveInstallInfo("A1", "JP", "1", "3");
    assertFalse(file.exists());
  }
}
