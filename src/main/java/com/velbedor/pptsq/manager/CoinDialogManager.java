/*
 * Shows a one-button dialog titled with the user's id, showing the coin count in UserManager,
 * which VipManager.requestVipInfo last set.
 */
package com.velbedor.pptsq.manager;

import android.app.AlertDialog;
import android.content.Context;

import com.velbedor.pptsq.R;

/** Shows the user's coins. */
public class CoinDialogManager {
    private static final CoinDialogManager INSTANCE = new CoinDialogManager();

    public static CoinDialogManager getInstance() {
        return INSTANCE;
    }

    public void showCoinDialog(Context context, String userId) {
        new AlertDialog.Builder(context)
                .setTitle("ID：" + userId)
                .setMessage("金币：" + UserManager.getInstance().getCoins())
                .setPositiveButton(R.string.确定, null)
                .show();
    }
}
