/*
 * Wraps one private SharedPreferences file. put picks the typed setter from the value's runtime
 * class and writes with apply, get picks the typed getter from the default's class, and the trial
 * helpers count uses per key on top of both.
 */
package com.velbedor.pptsq.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velbedor.pptsq.BaseApplication;

/** The app's key/value settings; get() returns the stored value in the type of its default. */
public class SPUtils {
    private static final String FILE = "pptsq";

    private static SharedPreferences sp() {
        // Each call looks the file up through the application context, so this works only once
        // that context is available.
        return BaseApplication.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor e = sp().edit();
        if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float) value);
        } else {
            // Any other type is saved as its toString, e.g. a Double 1.5 as "1.5"; a null value
            // removes the key, since putString with null does that.
            e.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        e.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default also ends here. Reading a key with a default of a different type from the
        // one stored throws ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    /** Free uses of one feature (the key) before it needs VIP. */
    private static final int TRIAL_TIMES = 1;

    /** true while the feature named by key has free uses left. */
    public static boolean judgeTrialTimes(String key) {
        // With TRIAL_TIMES at 1, a count of 0 gives true; after one useTrialTimes the count is 1
        // and this gives false.
        return (int) get(key, 0) < TRIAL_TIMES;
    }

    /** Counts one use of the feature named by key. */
    public static void useTrialTimes(String key) {
        // The count is stored as an int, which matches the Integer default used to read it.
        put(key, (int) get(key, 0) + 1);
    }
}
