/*
 * Static wrappers that write debug, info and error lines under one tag; String.valueOf turns a
 * null message into the text null.
 */
package logging;

import android.util.Log;

/** The app's one logger. */
public class Logger {
    private static final String TAG = "pptsq";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
