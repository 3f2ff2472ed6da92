package com.velbedor.pptsq.manager.pay;

import android.app.Activity;
import android.content.Context;

import com.velbedor.pptsq.manager.MiPayManager;
import com.xiaomi.gamecenter.appjoint.OnPayProcessListener;

/** Pays a VIP product with WeChat (H5 pay through the Xiaomi unified pay); the result goes to the activity. */
public class WxPayer {
    private static WxPayer instance;

    public static synchronized WxPayer getInstance(Context context) {
        if (instance == null) {
            instance = new WxPayer();
        }
        return instance;
    }

    public <A extends Activity & OnPayProcessListener> void pay(String productId, double fee, A activity) {
        MiPayManager.getInstance().order(activity, productId, "1", fee, fee, 1, "WXWAP");
    }
}
