/*
 * Shows a two-button confirmation dialog built on CommonDialogBuilder, with the message written
 * into its content view before showing.
 */
package com.velbedor.pptsq.aiui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.velbedor.pptsq.R;

/** Asks the user to confirm a message: "取消" closes, "确定" closes and calls the listener. */
public class ConfirmDialog {

    public static CommonDialog show(Activity activity, String message, CommonDialog.ConfirmListener listener) {
        CommonDialog.CommonDialogBuilder<?> builder = new CommonDialog.CommonDialogBuilder<>(activity)
                .setLayout(R.layout.dialog_confirm);
        ((TextView) builder.findViewById(R.id.dialog_common_content)).setText(message);
        // The confirm button dismisses before calling the listener, so the listener gets a dialog
        // that is already closed. The cancel button never calls it.
        builder.setOnClickListener(R.id.dialog_common_tv_left, (dialog, v) -> dialog.dismiss())
                .setOnClickListener(R.id.dialog_common_tv_rigth, (dialog, v) -> {
                    dialog.dismiss();
                    listener.onConfirm(dialog, v);
                });
        return builder.show();
    }
}
