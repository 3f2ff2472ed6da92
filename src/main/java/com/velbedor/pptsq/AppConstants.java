/*
 * Two mutable static fields shared app-wide, written and read directly, with no accessors or
 * synchronization.
 */
package com.velbedor.pptsq;

public class AppConstants {
    /** The channel ("df" in requests); filled from Utils.getAppChannel(). */
    public static String channel = "";
    /** Set while the user's ban tip shows; ChatApiClient then checks the ban once. */
    public static boolean banTipShown;
}
