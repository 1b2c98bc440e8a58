/*
 * Checks AppActivity against the engine log. The activity id 0 is passed with each lifecycle,
 * focus, surface, frame and key call. It also covers the language set at start, the spinner's
 * message and when it shows, the GL surface filling the window, and touches reaching listeners
 * with one reused slot per pointer.
 */
package jp.obririx.sarupyon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import jp.brivibex.app.LocalizeManagerAccessor;
import jp.brivibex.msf_lib.device.TouchController;
import jp.brivibex.msf_lib.device.TouchListener;
import jp.brivibex.msf_lib.device.TouchListenerN;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class AppActivityTest
{
  @Test
  public void startTellsEngineAndSetsUpViews()
  {
    EngineLog log = new EngineLog();
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    // Other engine lines are filtered out; the three lifecycle calls come in this order.
    assertEquals(Arrays.asList("onCreateActivity 0", "onStartActivity 0", "onResumeActivity 0"),
        log.lines().stream().filter(l -> l.matches("on(Create|Start|Resume)Activity.*")).toList());
    // The starting language type is the number in the default_language_end string resource.
    assertEquals(Integer.parseInt(activity.getString(R.string.default_language_end)),
        LocalizeManagerAccessor.getLangageType());
    activity.progressDialog.show();
    assertEquals(activity.getString(R.string.progress_dialog_message),
        shadowOf(activity.progressDialog).getMessage());
    ViewGroup content = activity.findViewById(android.R.id.content);
    // The GL surface is the content's first child, under any view added later.
    assertTrue(content.getChildAt(0) instanceof GLSurfaceView);
    // The surface fills the window, so touches in window coordinates fall on it.
    int[] at = new int[2];
    content.getLocationInWindow(at);
    View window = activity.getWindow().getDecorView();
    assertEquals(Arrays.asList(0, 0, window.getWidth(), window.getHeight()),
        Arrays.asList(at[0], at[1], content.getChildAt(0).getWidth(), content.getChildAt(0).getHeight()));
  }

  @Test
  public void lifecycleAndSurfaceReachEngine()
  {
    EngineLog log = new EngineLog();
    ActivityController<AppActivity> controller =
        Robolectric.buildActivity(AppActivity.class).setup().windowFocusChanged(true);
    AppActivity activity = controller.get();
    GLSurfaceView view = (GLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content))
        .getChildAt(0);

    // Resumed with focus: the surface resumes in onResume, and focus coming back shows nothing.
    controller.pause().resume().windowFocusChanged(false).windowFocusChanged(true);
    ShadowLooper.idleMainLooper();
    assertFalse(activity.progressDialog.isShowing());
    // Resumed without focus: the surface waits for focus, which shows the spinner, once.
    controller.pause().windowFocusChanged(false).resume().windowFocusChanged(true);
    ShadowLooper.idleMainLooper();
    assertTrue(activity.progressDialog.isShowing());
    activity.onSurfaceCreated(null, null);
    activity.onDrawFrame(null);
    ShadowLooper.idleMainLooper();
    assertFalse(activity.progressDialog.isShowing());
    controller.windowFocusChanged(false).windowFocusChanged(true);
    ShadowLooper.idleMainLooper();
    assertFalse(activity.progressDialog.isShowing());
    // The whole teardown also reaches the engine, ending in onDestroyActivity.
    controller.pause().stop().restart().resume().pause().stop().destroy();

    String focus = "onWindowFocusChangedActivity 0 true", unfocus = "onWindowFocusChangedActivity 0 false";
    // The surface line carries the GL view's width and height; a focus change also reaches the
    // engine while the activity is paused.
    assertEquals(Arrays.asList("onCreateActivity 0", "onStartActivity 0", "onResumeActivity 0",
        focus, "onPauseActivity 0", "onResumeActivity 0", unfocus, focus, "onPauseActivity 0",
        unfocus, "onResumeActivity 0", focus,
        "onSurfaceCreatedActivity 0 object " + view.getWidth() + " " + view.getHeight(),
        "onDrawFrameActivity 0", unfocus, focus, "onPauseActivity 0", "onStopActivity 0", "onRestartActivity 0",
        "onStartActivity 0", "onResumeActivity 0", "onPauseActivity 0", "onStopActivity 0",
        "onDestroyActivity 0"),
        log.lines().stream().filter(l -> l.matches("on\\w+Activity .*")).toList());
  }

  @Test
  public void keysReachEngineAsAppCodes()
  {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    EngineLog log = new EngineLog();

    // BACK down and up, MENU down and SEARCH down are all consumed.
    assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
    assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
    // A letter key, or a BACK with ACTION_MULTIPLE, is not consumed.
    assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    assertFalse(activity.dispatchKeyEvent(
        new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_BACK)));
    // While the spinner shows, its window gets the keys and hands them to the activity.
    activity.progressDialog.show();
    assertTrue(activity.progressDialog.dispatchKeyEvent(
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    // The dialog's BACK goes to the activity instead of closing the dialog.
    assertTrue(activity.progressDialog.isShowing());

    // The last line, from the dialog's BACK release, matches the one for the activity's own
    // release.
    assertEquals(Arrays.asList("dispatchKeyEventActivity 0 2 1", "dispatchKeyEventActivity 0 2 2",
        "dispatchKeyEventActivity 0 1 1", "dispatchKeyEventActivity 0 2 2"), log.lines());
  }

  @Test
  public void touchesReachListenersOneSlotPerPointer() throws Exception
  {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    // The controller is read through two private fields, from the activity to its interface.
    TouchController controller =
        AppTestRunner.field(AppTestRunner.field(activity, "activityInterface"), "m_touchController");
    EngineLog log = new EngineLog();
    // The engine makes its listener through the private constructor and adds it, as here.
    Constructor<TouchListenerN> make = TouchListenerN.class.getDeclaredConstructor(int.class);
    make.setAccessible(true);
    // Making the listener with id 7 logs onConstruct 7 first.
    TouchListenerN engine = make.newInstance(7);
    List<TouchListener.TouchArg> slots = new ArrayList<>();
    controller.addListener(engine);
    // The second listener keeps each TouchArg it is handed, so reused objects can be compared.
    controller.addListener(slots::add);

    // The pointer index 1 is shifted into the action bits, so the event is about the second
    // pointer.
    int secondDown = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    int secondUp = MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    assertTrue(activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 110, 120)));
    activity.dispatchTouchEvent(touch(secondDown, 0, 110, 120, 1, 130, 140));
    activity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 111, 121, 1, 131, 141));
    activity.dispatchTouchEvent(touch(secondUp, 0, 111, 121, 1, 131, 141));
    activity.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, 111, 121));
    activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 150, 160));
    activity.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 5, 151, 161));
    controller.removeListener(engine);
    activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 101, 102));

    // Each line carries listener id 7, the pointer id, a number that differs by action, and x and
    // y. The second pointer's down and up log only that pointer, while a move logs both. The down
    // after removeListener is not logged.
    assertEquals(Arrays.asList("onConstruct 7", "onTouchEvent 7 0 0 110 120",
        "onTouchEvent 7 1 0 130 140", "onTouchEvent 7 0 1 111 121", "onTouchEvent 7 1 1 131 141",
        "onTouchEvent 7 1 2 131 141", "onTouchEvent 7 0 2 111 121", "onTouchEvent 7 5 0 150 160",
        "onTouchEvent 7 5 3 151 161"), log.lines());
    // The new pointer 5 took the slot that the ended pointer 0 had.
    assertSame(slots.get(0), slots.get(6));
  }

  /** A touch event of the given pointers, each as id, x, y. */
  private static MotionEvent touch(int action, int... pointers)
  {
    // Each pointer takes three ints, so 7 ints make 2 pointers and the spare int is ignored.
    int count = pointers.length / 3;
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
    for (int i = 0; i < count; i++)
    {
      properties[i] = new MotionEvent.PointerProperties();
      properties[i].id = pointers[3 * i];
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = pointers[3 * i + 1];
      coords[i].y = pointers[3 * i + 2];
    }
    // Down time and event time are 0, meta and button state 0, x and y precision 1, and device id,
    // edge flags, source and flags 0.
    return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
  }
}
