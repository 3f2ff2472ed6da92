/*
 * Debug helper that writes JSON text to the log, indented, under the tag LogUtil.
 */
package logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/** Debug log of request data. */
public class LogUtil {
    private static final String TAG = "LogUtil";

    /** Logs a JSON text indented; a text that is not JSON is logged as it is. */
    public static void printJson(String json) {
        String text = json;
        try {
            String trimmed = json.trim();
            // Text that starts with '[' is parsed as an array and anything else as an object;
            // toString(2) indents by two spaces, and a failed parse keeps the raw text.
            text = trimmed.startsWith("[") ? new JSONArray(trimmed).toString(2) : new JSONObject(trimmed).toString(2);
        } catch (Exception ignored) {
        }
        Log.d(TAG, text);
    }
}
