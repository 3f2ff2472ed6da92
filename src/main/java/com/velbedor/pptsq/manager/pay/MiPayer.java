package com.velbedor.pptsq.manager.pay;

import android.app.Activity;
import android.content.Context;

import com.velbedor.pptsq.manager.MiPayManager;
import com.xiaomi.gamecenter.appjoint.OnPayProcessListener;

/** Pays a VIP product at the Xiaomi cashier, which asks for the way to pay; the result goes to the activity. */
public class MiPayer {
    private static MiPayer instance;

    public static synchronized MiPayer getInstance(Context context) {
        if (instance == null) {
            instance = new MiPayer();
        }
        return instance;
    }

    public <A extends Activity & OnPayProcessListener> void pay(String productId, String type, double fee, double originPrice, int count, A activity) {
        MiPayManager.getInstance().order(activity, productId, type, fee, originPrice, count, null);
    }
}
