package jp.obririx.sarupyon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * The activity's spinner. Keys pressed while it shows go to the activity, as they would without
 * it, and never to the dialog's own handling.
 */
class AppProgressDialog extends ProgressDialog
{
  private final Activity activity;

  AppProgressDialog(Context context, Activity activity)
  {
    super(context);
    this.activity = activity;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    return activity.dispatchKeyEvent(event);
  }
}
