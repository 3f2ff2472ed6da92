/*
 * Shows a centred consent dialog whose two buttons either just close it or close it and hand the
 * click to the listener.
 */
package com.velbedor.pptsq.aiui.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.velbedor.pptsq.R;

/** The agreement prompt before sign-in (dialog_consent_privacy): agreeing calls the listener, refusing closes it. */
public class ConsentDialog {

    public static void show(Activity activity, CommonDialog.ConfirmListener listener) {
        CommonDialog.CommonDialogBuilder<?> builder = new CommonDialog.CommonDialogBuilder<>(activity)
                .setLayout(R.layout.dialog_consent_privacy).setGravity(Gravity.CENTER);
        // Refusing never reaches the listener, so the caller gets no signal for it.
        builder.setOnClickListener(R.id.negative, (dialog, v) -> dialog.dismiss());
        builder.setOnClickListener(R.id.positive, (dialog, v) -> {
            dialog.dismiss();
            listener.onConfirm(dialog, v);
        });
        builder.show();
    }
}
