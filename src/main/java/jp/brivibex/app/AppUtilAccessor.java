/*
 * Keeps the activity it is handed in a static field, replacing any activity set before.
 */
package jp.brivibex.app;

import android.app.Activity;

public class AppUtilAccessor
{
	private static Activity s_activity;

	public static void initialize(Activity activity)
	{
		s_activity = activity;
	}
}
