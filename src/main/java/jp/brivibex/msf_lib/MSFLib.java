package jp.brivibex.msf_lib;

import android.app.Activity;

/**
 * msf_lib's start on the Java side: keeps the activity for the engine's side.
 */
public class MSFLib
{
    private static Activity s_activity;

    public static void start(Activity activity)
    {
        s_activity = activity;
    }
}
