package jp.obririx.sarupyon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import jp.brivibex.app.LocalizeManagerAccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class AppActivityTest
{
  @Test
  public void startTellsEngineAndSetsUpViews()
  {
    EngineLog log = new EngineLog();
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    assertEquals(Arrays.asList("onCreateActivity 0", "onStartActivity 0", "onResumeActivity 0"),
        log.lines().stream().filter(l -> l.matches("on(Create|Start|Resume)Activity.*")).toList());
    assertEquals(Integer.parseInt(activity.getString(R.string.default_language_end)),
        LocalizeManagerAccessor.getLangageType());
    activity.progressDialog.show();
    assertEquals(activity.getString(R.string.progress_dialog_message),
        shadowOf(activity.progressDialog).getMessage());
    ViewGroup content = activity.findViewById(android.R.id.content);
    assertTrue(content.getChildAt(0) instanceof GLSurfaceView);
  }
}
