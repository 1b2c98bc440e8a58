/*
 * Bridges an Android Activity to a native object. Each lifecycle, surface, draw and focus callback
 * forwards to a native method, together with the int handle m_nativeInstance. Touch events go to a
 * TouchControllerAndroid. Key events are filtered and translated into the library's own key and
 * action codes before they reach native code. The constructor calls onConstruct after it stores
 * the activity, and finalize releases the native side through onDestruct.
 */
package jp.brivibex.msf_lib.frame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import jp.brivibex.msf_lib.device.TouchControllerAndroid;

public class ActivityInterface {
    private Activity m_activity;
    /**
     * Handle passed to every native call. Java code here never assigns it, so its value comes from
     * the native side.
     */
    private int m_nativeInstance;

    private TouchControllerAndroid m_touchController = new TouchControllerAndroid();

    private native void onConstruct();

    private static native boolean nativeClassInit();

    private native void onDestruct(int nativeInstance);
    private native void onCreateActivity(int nativeInstance);
    private native void onDestroyActivity(int nativeInstance);
    private native void onPauseActivity(int nativeInstance);
    private native void onRestartActivity(int nativeInstance);
    private native void onResumeActivity(int nativeInstance);
    private native void onStartActivity(int nativeInstance);
    private native void onStopActivity(int nativeInstance);
    private native void onSurfaceCreatedActivity(int nativeInstance, Activity activity, int width, int height);
    private native void onDrawFrameActivity(int nativeInstance);
    private native void onWindowFocusChangedActivity(int nativeInstance, boolean hasFocus);
    private native void dispatchKeyEventActivity(int nativeInstance, int keyCode, int action);

    /**
     * Parallel tables: the Android key code at index i maps to the app code at the same index, so
     * both must keep the same order and length.
     */
    private static final int[] ORG_KEYCODE_LIST;
    private static final int[] APP_KEYCODE_LIST;

    public static final int KEYCODE_MENU = 1;
    public static final int KEYCODE_BACK = 2;
    public static final int KEYACTION_DOWN = 1;
    public static final int KEYACTION_UP = 2;

    static {
        if (!nativeClassInit()) {
            throw new RuntimeException("ActivityInterface#nativeClassInit failed");
        }

        ORG_KEYCODE_LIST = new int[] {
            KeyEvent.KEYCODE_MENU,
            KeyEvent.KEYCODE_BACK,
        };

        APP_KEYCODE_LIST = new int[] {
            KEYCODE_MENU,
            KEYCODE_BACK,
        };
    }

    public ActivityInterface(Activity activity) {
        // Null is rejected before onConstruct runs, so onConstruct never runs for an instance
        // without an activity.
        if (null == activity) {
            throw new NullPointerException("ActivityInterface");
        }

        m_activity = activity;
        onConstruct();
    }

    @Override
    protected void finalize() throws Throwable {
        // onDestruct is reached only through finalization, never from onDestroy.
        onDestruct(m_nativeInstance);
        super.finalize();
    }

    public Activity getActivity() {
        return m_activity;
    }

    public void onCreate() {
        onCreateActivity(m_nativeInstance);
    }

    public void onDestroy() {
        onDestroyActivity(m_nativeInstance);
    }

    public void onPause() {
        onPauseActivity(m_nativeInstance);
    }

    public void onRestart() {
        onRestartActivity(m_nativeInstance);
    }

    public void onResume() {
        onResumeActivity(m_nativeInstance);
    }

    public void onStart() {
        onStartActivity(m_nativeInstance);
    }

    public void onStop() {
        onStopActivity(m_nativeInstance);
    }

    public void finish() {
        m_activity.finish();
    }

    public void onSurfaceCreated(int width, int height) {
        onSurfaceCreatedActivity(m_nativeInstance, m_activity, width, height);
    }

    public void onDrawFrame(GL10 gl) {
        // The GL10 argument is not passed on.
        onDrawFrameActivity(m_nativeInstance);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        onWindowFocusChangedActivity(m_nativeInstance, hasFocus);
    }

    public boolean onTouchEvent(MotionEvent event) {
        m_touchController.onTouchEvent(event);
        // Always reports the event as handled.
        return true;
    }

    public void openReviewPage(String url) {
        // Any failure, such as no activity being able to view the URI, is swallowed, so the caller
        // gets no signal.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            m_activity.startActivity(intent);
        }
        catch(Exception e){}
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // 検索キーだけはイケナイ！
        if (KeyEvent.KEYCODE_SEARCH == keyCode) {
            // Returning true consumes the key, so the system applies no default handling to it.
            return true;
        }

        int action;
        if (KeyEvent.ACTION_DOWN == event.getAction()) {
            action = KEYACTION_DOWN;
        }
        else if (KeyEvent.ACTION_UP == event.getAction()) {
            action = KEYACTION_UP;
        }
        else {
            // Any action other than down or up is left unhandled.
            return false;
        }

        int count = ORG_KEYCODE_LIST.length;
        for (int i = 0; i < count; ++i) {
            if (ORG_KEYCODE_LIST[i] == keyCode) {
                // For example, Android back maps through index 1 to KEYCODE_BACK (2) and is sent
                // with KEYACTION_DOWN (1) or KEYACTION_UP (2).
                dispatchKeyEventActivity(m_nativeInstance, APP_KEYCODE_LIST[i], action);
                return true;
            }
        }

        // Keys outside the table fall through to default handling.
        return false;
    }
}
