package com.velbedor.pptsq.manager.pay;

import android.app.Activity;
import android.content.Context;

import com.velbedor.pptsq.manager.MiPayManager;
import com.xiaomi.gamecenter.appjoint.OnPayProcessListener;

/** Pays a VIP product with Alipay (through the Xiaomi unified pay); the result goes to the activity. */
public class AlipayPayer {
    private static AlipayPayer instance;

    public static synchronized AlipayPayer getInstance(Context context) {
        if (instance == null) {
            instance = new AlipayPayer();
        }
        return instance;
    }

    public <A extends Activity & OnPayProcessListener> void pay(String productId, String type, double fee, double originPrice, int count, A activity) {
        MiPayManager.getInstance().order(activity, productId, type, fee, originPrice, count, "ALIPAY");
    }
}
