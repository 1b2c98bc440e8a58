/*
 * Hosts the app's GLSurfaceView and forwards lifecycle, input, focus and renderer callbacks to an
 * ActivityInterface. onCreate sets up the static accessors and native asset access before building
 * the surface and the WebViewManager. A progress dialog is shown when the paused surface resumes
 * after focus returns, and it is hidden once the GL surface is created.
 */
package jp.obririx.sarupyon;

import android.app.ProgressDialog;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.brivibex.AppLib;
import jp.brivibex.app.AppUtilAccessor;
import jp.brivibex.app.FullScreenWebViewManager;
import jp.brivibex.app.LocalizeManagerAccessor;
import jp.brivibex.app.WebViewManager;
import jp.brivibex.kde.KdeRewardManager;
import jp.brivibex.kde.RewardActivity;
import jp.brivibex.msf_lib.MSFLib;
import jp.brivibex.msf_lib.frame.ActivityInterface;

public class AppActivity extends RewardActivity implements GLSurfaceView.Renderer
{

  private GLSurfaceView glSurfaceView;

  private ActivityInterface activityInterface;

  private WebViewManager webViewManager;

  /**
   * Set when onPause pauses the GL surface. The surface resumes only when the activity is resumed
   * and the window has focus, whichever of onResume or onWindowFocusChanged sees both first.
   */
  private boolean surfacePaused;

  public Handler handler;

  public ProgressDialog progressDialog;

  /**
   * Loading the library when the class loads means natives called from onCreate, including
   * FullScreenWebViewManager's static nativeClassInit, can bind.
   */
  static
  {
    System.loadLibrary("cliff_jumper");
  }

  private void postShowProgress()
  {
    handler.post(new ShowProgressTask(this));
  }

  private void postHideProgress()
  {
    handler.post(new HideProgressTask(this));
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    return activityInterface.dispatchKeyEvent(event);
  }

  @Override
  public void finish()
  {
    super.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // The default_language_end string is parsed as an integer, so it must hold digits.
    LocalizeManagerAccessor.init(this
        .getString(R.string.default_language_end));
    KdeRewardManager.initialize(this);
    FullScreenWebViewManager.initialize(this);
    AppLib.initAssetManager(getAssets());
    AppUtilAccessor.initialize(this);

    this.handler = new Handler();
    this.progressDialog = new AppProgressDialog(this, this);

    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog
        .setMessage(this.getResources().getString(R.string.progress_dialog_message));

    if (glSurfaceView == null)
    {
      MSFLib.start(this);

      glSurfaceView = new GLSurfaceView(this);
      glSurfaceView.setRenderer(this);
      this.activityInterface = new ActivityInterface(this);
      setContentView(glSurfaceView);

      this.webViewManager = new WebViewManager(this);

    }

    activityInterface.onCreate();

  }

  @Override
  protected void onDestroy()
  {

    activityInterface.onDestroy();
    super.onDestroy();
  }

  @Override
  public void onDrawFrame(GL10 gl)
  {
    activityInterface.onDrawFrame(gl);
  }

  @Override
  protected void onPause()
  {
    if (glSurfaceView != null)
    {
      glSurfaceView.onPause();
      surfacePaused = true;
    }
    if (activityInterface != null)
    {
      activityInterface.onPause();
    }
    super.onPause();
  }

  @Override
  protected void onRestart()
  {
    super.onRestart();
    activityInterface.onRestart();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    if (activityInterface != null)
    {
      activityInterface.onResume();
    }
    // Without focus the resume waits; onWindowFocusChanged then resumes the surface and shows the
    // progress dialog.
    if (glSurfaceView != null && surfacePaused && hasWindowFocus())
    {
      glSurfaceView.onResume();
      surfacePaused = false;
    }
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    activityInterface.onStart();
  }

  @Override
  protected void onStop()
  {
    activityInterface.onStop();
    super.onStop();
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    // The view's pixel size is passed only at surface creation; onSurfaceChanged is empty, so
    // later size changes are not forwarded.
    activityInterface.onSurfaceCreated(glSurfaceView.getWidth(),
        glSurfaceView.getHeight());

    // This callback runs on the GL thread, so hiding the dialog is posted to the UI handler
    // instead of being done directly.
    postHideProgress();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    return activityInterface.onTouchEvent(event);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);

    activityInterface.onWindowFocusChanged(hasFocus);

    if (glSurfaceView != null && surfacePaused && hasFocus)
    {
      // The dialog shown here is hidden by the HideProgressTask that onSurfaceCreated posts once
      // the surface is recreated.
      postShowProgress();
      glSurfaceView.onResume();
      surfacePaused = false;
    }
  }

}
