// Stand-in for the maker's com.velbedor.baseutils.utils.DateFormatUtils: conversions between a date text and
// a Unix timestamp in seconds (as text), in the device's time zone.
package com.velbedor.baseutils.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatUtils {
    private DateFormatUtils() {
    }

    /** "2024-05-01 12:00:00" with its pattern to seconds since the epoch. */
    public static String toTimestamp(String date, String pattern) {
        try {
            Date parsed = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
            return String.valueOf(parsed.getTime() / 1000);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Seconds since the epoch (as text) to a date text in the pattern. */
    public static String formatDate(String seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(seconds.trim()) * 1000));
    }
}
