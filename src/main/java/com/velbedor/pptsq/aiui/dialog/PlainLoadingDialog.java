/*
 * Uses the DialogStyle theme and inflates the loading layout through its binding in onCreate,
 * without setting any text on it.
 */
package com.velbedor.pptsq.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import app.binding.LoadingDialogBinding;

import com.velbedor.pptsq.R;

/** A small loading box (dialog_loading) with no message. */
public class PlainLoadingDialog extends Dialog {
    public PlainLoadingDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LoadingDialogBinding.inflate(getLayoutInflater()).getRoot());
    }
}
