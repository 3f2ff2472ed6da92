/*
 * String keys naming the SMS login count and the auth login count records.
 */
package com.velbedor.pptsq.aiui.activity.personal;

/** SP keys of the user's personal records. */
public class PersonalInfoStore {
    public static final String KEY_SMS_LOGIN_COUNT = "sms_login_count";
    public static final String KEY_AUTH_LOGIN_COUNT = "auth_login_count";
}
