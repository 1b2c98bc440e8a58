/*
 * Shows the activity's progress dialog, posted when the GL surface resumes on regaining focus.
 */
package jp.obririx.sarupyon;

class ShowProgressTask implements Runnable
{
	final AppActivity activity;
	ShowProgressTask(AppActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run()
	{
		activity.progressDialog.show();
	}
}
