/*
 * Tells a tablet-sized screen from a phone by the screen's configuration.
 */
package tools;

import android.content.Context;
import android.content.res.Configuration;

/** Device facts for layout choices. */
public class DeviceUtils {
    /** A pad: the screen's size class is large or more. */
    public static boolean isPad(Context context) {
        // Masking screenLayout keeps only its size bits, so both large and xlarge screens count as
        // a pad.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
