/*
 * Lazily created singleton whose pay call hands the fee and product id to the screen's createOrder
 * with pay type 1, unlike the other two payers, which use 0.
 */
package com.velbedor.pptsq.manager.pay;

import android.content.Context;

import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;

/** Pays a VIP product with WeChat (H5 pay through the Xiaomi unified pay): the screen orders it and pays; the result goes to the screen. */
public class WxPayer {
    private static WxPayer instance;

    /**
     * Synchronized lazy creation; the context argument is ignored.
     */
    public static synchronized WxPayer getInstance(Context context) {
        if (instance == null) {
            instance = new WxPayer();
        }
        return instance;
    }

    public void pay(String productId, double fee, VipCenterActivity activity) {
        activity.createOrder(1, "" + fee, false, productId);
    }
}
