/*
 * A Dialog whose content is inflated through the generated binding in the constructor, with the
 * message set before it is ever shown.
 */
package com.velbedor.pptsq.aiui.dialog;

import android.app.Activity;
import android.app.Dialog;

import app.binding.LoadingDialogBinding;

/** A modal "working" dialog with a message (dialog_loading). */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity, String message) {
        super(activity);
        LoadingDialogBinding binding = LoadingDialogBinding.inflate(getLayoutInflater());
        binding.txtInfo.setText(message);
        setContentView(binding.getRoot());
    }

    public void showDialog() {
        show();
    }
}
