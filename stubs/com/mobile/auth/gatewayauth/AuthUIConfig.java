// Stand-in for the one-key phone login SDK's auth page style (com.mobile.auth.gatewayauth.AuthUIConfig).
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    public static class Builder {
        /**
         * Setters here drop their values; the SDK's builder keeps them for the auth page.
         */
        public Builder setLogBtnText(String s) {
            return this;
        }

        public Builder setLogBtnTextColor(int c) {
            return this;
        }

        public Builder setLogoHidden(boolean b) {
            return this;
        }

        public Builder setNavColor(int c) {
            return this;
        }

        public Builder setStatusBarColor(int c) {
            return this;
        }

        public Builder setNavText(String s) {
            return this;
        }

        public Builder setNavTextColor(int c) {
            return this;
        }

        public Builder setNumberColor(int c) {
            return this;
        }

        public Builder setNumberSize(int s) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
