// Stand-in for the Xiaomi SDK's login (com.xiaomi.gamecenter.appjoint.MiCommplatform): the user signs in at
// once (-3007) with the Mi account of this device (ANDROID_ID), or the uid the call names. Its pay
// (miUniPay) reaches no payment service here: every order is answered as cancelled, unpaid (-4005).
package com.xiaomi.gamecenter.appjoint;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private MiAccountInfo loginInfo;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public MiAccountInfo getLoginInfo() {
        return loginInfo;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener, int mode, String from, String uid) {
        if (uid == null || uid.isEmpty()) {
            String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            uid = Long.toString(Math.abs(UUID.nameUUIDFromBytes(("mi:" + device).getBytes()).getMostSignificantBits()));
        }
        MiAccountInfo info = new MiAccountInfo(uid, "mi_" + uid.substring(0, Math.min(6, uid.length())),
                UUID.randomUUID().toString(), "");
        loginInfo = info;
        new Handler(Looper.getMainLooper()).post(() -> listener.finishLoginProcess(-3007, info));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener, String payModel, String extra) {
        new Handler(Looper.getMainLooper()).post(() -> listener.finishPayProcess(-4005, null));
    }
}
