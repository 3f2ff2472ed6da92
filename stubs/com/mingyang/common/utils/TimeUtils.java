// Stand-in for the maker's common library time helper (com.mingyang.common.utils.TimeUtils).
package com.mingyang.common.utils;

public class TimeUtils {
    /** Now, in seconds since the epoch, as text. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
