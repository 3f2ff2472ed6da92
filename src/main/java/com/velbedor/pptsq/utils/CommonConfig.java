/*
 * Resolves the works folder under the shared storage root; e.g. a root of /sdcard gives
 * "/sdcard/PPTSQ/works/", so callers can append file names directly.
 */
package com.velbedor.pptsq.utils;

import android.os.Environment;

import java.io.File;

/** Where the app keeps what it saves for the user. */
public class CommonConfig {
    /** The works folder on the shared storage (ends with a separator). */
    public static String getWorksPath() {
        return new File(Environment.getExternalStorageDirectory(), "PPTSQ/works").getAbsolutePath() + File.separator;
    }
}
