package com.velbedor.pptsq.utils;

import android.util.Log;

/** Analytics events (the Umeng SDK's part): a plain stand-in that writes each event to the log. */
public class UmengUtil {
    private static final String TAG = "UmengUtil";

    public static void useEvent(String eventId, String label) {
        Log.i(TAG, "event " + eventId + ": " + label);
    }

    public static void exportEventLog(String eventId, String message) {
        Log.i(TAG, "log " + eventId + ": " + message);
    }
}
