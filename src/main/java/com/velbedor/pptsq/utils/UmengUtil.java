/*
 * Both methods only write one info-level line under the tag "UmengUtil"; nothing else is sent from
 * here.
 */
package com.velbedor.pptsq.utils;

import android.util.Log;

/** Analytics events: writes each event (id and label) and each event log (id and message) to the Android log. */
public class UmengUtil {
    private static final String TAG = "UmengUtil";

    public static void useEvent(String eventId, String label) {
        Log.i(TAG, "event " + eventId + ": " + label);
    }

    public static void exportEventLog(String eventId, String message) {
        Log.i(TAG, "log " + eventId + ": " + message);
    }
}
