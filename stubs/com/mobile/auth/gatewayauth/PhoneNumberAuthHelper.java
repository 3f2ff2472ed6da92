// Stand-in for the one-key phone login SDK (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper): the user
// confirms the auth page at once; the token carries this device's SIM number (TelephonyManager), which the
// server turns back into the number (1092). No SIM number: the SDK's failure 600007.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.UUID;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;
    private String sdkInfo;
    private final Reporter reporter = new Reporter();

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    /**
     * Does nothing here; the SDK reports the environment check through the token listener.
     */
    public void checkEnvAvailable(int type) {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    /**
     * The timeout is ignored here, unlike the SDK.
     */
    public void getLoginToken(Context context, int timeout) {
        TokenResultListener l = listener;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = tm == null ? null : tm.getLine1Number();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) {
                return;
            }
            if (number == null || number.isEmpty() || sdkInfo == null) {
                l.onTokenFailed(new TokenRet("600007", "no SIM card", null).toJsonString());
            } else {
                String token = Base64.encodeToString((number + "|" + UUID.randomUUID()).getBytes(), Base64.NO_WRAP);
                l.onTokenSuccess(new TokenRet("600000", "ok", token).toJsonString());
            }
        });
    }

    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }
}
