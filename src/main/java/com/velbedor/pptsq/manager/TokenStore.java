/*
 * Holds the access token in one volatile static, which is empty until setAccessToken is called.
 */
package com.velbedor.pptsq.manager;

/** The access token in memory. */
public class TokenStore {
    public static class Cache {
        private static volatile String accessToken = "";

        public static void setAccessToken(String token) {
            accessToken = token;
        }
    }
}
