/*
 * Checks helpers that the engine calls into. Setting up the activity passes the asset manager to
 * the engine. The device helper is judged by the build model, the language type is parsed from a
 * string, and the activity interface opens a review page or finishes the activity.
 */
package jp.brivibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import jp.brivibex.app.LocalizeManagerAccessor;
import jp.brivibex.device.DeviceInfoAccessor;
import jp.brivibex.msf_lib.frame.ActivityInterface;
import jp.obririx.sarupyon.AppActivity;
import jp.obririx.sarupyon.AppTestRunner;
import jp.obririx.sarupyon.EngineLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

@RunWith(AppTestRunner.class)
public class EngineHelpersTest
{
  @Test
  public void helpersAnswerTheEngine() throws Exception
  {
    EngineLog log = new EngineLog();
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    // The log already holds this line once setup returns, so the asset manager reaches the engine
    // during the activity's start.
    assertTrue(log.lines().contains("initializeAssetManager object"));

    ShadowBuild.setBrand("KDDI");
    ShadowBuild.setModel("IS03");
    // init is called again after each model change, so the helper reads the model then in force.
    DeviceInfoAccessor.init(activity);
    assertTrue(DeviceInfoAccessor.getMotionDeviceLow());
    ShadowBuild.setModel("IS04");
    DeviceInfoAccessor.init(activity);
    assertFalse(DeviceInfoAccessor.getMotionDeviceLow());

    LocalizeManagerAccessor.init("2");
    assertEquals(2, LocalizeManagerAccessor.getLangageType());
    // A non-numeric value throws, and the type parsed earlier, 2, stays in place.
    assertThrows(NumberFormatException.class, () -> LocalizeManagerAccessor.init("ja"));
    assertEquals(2, LocalizeManagerAccessor.getLangageType());

    ActivityInterface activityInterface = AppTestRunner.field(activity, "activityInterface");
    activityInterface.openReviewPage("https://store.example/apps?id=jp.obririx.sarupyon");
    Intent review = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, review.getAction());
    assertEquals("https://store.example/apps?id=jp.obririx.sarupyon", review.getDataString());
    // A null page starts no activity at all.
    activityInterface.openReviewPage(null);
    assertNull(shadowOf(activity).getNextStartedActivity());
    activityInterface.finish();
    assertTrue(activity.isFinishing());
  }
}
