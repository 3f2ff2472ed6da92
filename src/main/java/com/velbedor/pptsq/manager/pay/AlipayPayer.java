/*
 * Lazily created singleton whose pay call passes the fee, as a decimal string, and the product id
 * to the screen's createOrder with pay type 0; the context given to getInstance is not kept.
 */
package com.velbedor.pptsq.manager.pay;

import android.content.Context;

import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;

/** Pays a VIP product with Alipay (through the Xiaomi unified pay): the screen orders it and pays; the result goes to the screen. */
public class AlipayPayer {
    private static AlipayPayer instance;

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized AlipayPayer getInstance(Context context) {
        if (instance == null) {
            instance = new AlipayPayer();
        }
        return instance;
    }

    public void pay(String productId, String type, double fee, double originPrice, int count, VipCenterActivity activity) {
        // String concatenation formats the double, so a fee of 9.9 becomes "9.9" and a fee of 10
        // becomes "10.0".
        activity.createOrder(0, "" + fee, false, productId);
    }
}
