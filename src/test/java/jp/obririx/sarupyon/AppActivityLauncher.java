package jp.obririx.sarupyon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the game under Robolectric, doing only the host's part: the activity's lifecycle, window
 * focus and the GL thread's first surface and frame. Prints what the engine was told.
 */
@RunWith(AppTestRunner.class)
public class AppActivityLauncher
{
  @Test
  public void launch()
  {
    EngineLog log = new EngineLog();
    ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class)
        .create().start().resume().visible().windowFocusChanged(true);
    AppActivity activity = controller.get();
    activity.onSurfaceCreated(null, null);
    activity.onDrawFrame(null);
    ShadowLooper.idleMainLooper();
    controller.pause().stop().destroy();
    for (String line : log.lines())
    {
      System.out.println(line);
    }
  }
}
