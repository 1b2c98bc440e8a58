/*
 * Decides once, in init, whether this device is listed as low-end for motion by matching
 * Build.BRAND and Build.MODEL against a resource string.
 */
package jp.brivibex.device;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import jp.obririx.sarupyon.R;

public class DeviceInfoAccessor
{
    private static boolean s_motionDeviceLow = false;
    
    public static boolean getMotionDeviceLow()
    {
        return s_motionDeviceLow;
    }
    
    public static void init(Context context)
    {
        String target = "";
        String[] data = null;
        Resources res = context.getResources();
        final String separator = ",";
        final String fieldSeparator = ":";
        boolean found = false;
        
        target = res.getString(R.string.target_motion_device_low);
        // Entries are comma-separated pairs of the form A:B. A pair matches only when BRAND equals
        // A and MODEL equals B exactly and case-sensitively. Entries with fewer than two fields
        // are skipped, and any extra fields are ignored.
        data = target.split(separator);
        for (String d : data)
        {
            String[] fields = d.split(fieldSeparator);
            if (fields.length >= 2)
            {
                if (fields[0].equals(Build.BRAND) && fields[1].equals(Build.MODEL))
                {
                    found = true;
                    break;
                }
            }
        }
        s_motionDeviceLow = found;
    }
}
