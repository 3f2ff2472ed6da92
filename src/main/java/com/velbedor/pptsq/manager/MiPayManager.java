/*
 * One shared instance whose pay call records a "mi_pay" event through UmengUtil.
 */
package com.velbedor.pptsq.manager;

import android.app.Activity;

import com.velbedor.pptsq.utils.UmengUtil;

/** Xiaomi unified pay: records each order that goes to the Xiaomi cashier. */
public class MiPayManager {
    private static final MiPayManager INSTANCE = new MiPayManager();

    public static MiPayManager getInstance() {
        return INSTANCE;
    }

    /** Records that the server's order outTradeNo goes to the Xiaomi cashier. */
    public void pay(Activity activity, String fee, String outTradeNo, String productName) {
        // The label joins name, fee and order number with spaces: "VIP", "9.9" and "T1" give "VIP
        // 9.9 T1".
        UmengUtil.useEvent("mi_pay", productName + " " + fee + " " + outTradeNo);
    }
}
