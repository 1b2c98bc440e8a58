/*
 * Cancels the activity's progress dialog, posted from onSurfaceCreated to run on the UI thread.
 */
package jp.obririx.sarupyon;

class HideProgressTask implements Runnable
{
	final AppActivity activity;
	HideProgressTask(AppActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run()
	{
		activity.progressDialog.cancel();
	}
}
