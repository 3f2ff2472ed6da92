package logging;

import android.util.Log;

/**
 * The app's one logger. Callers also reach it as Logger.ImageLoader (nested below, the name
 * AiPptApiClient and FormatConversionActivity use).
 */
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

    public static class ImageLoader {
        public static void log(String msg) {
            Logger.log(msg);
        }
    }
}
