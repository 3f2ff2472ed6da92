package com.velbedor.pptsq.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import app.binding.LoadingDialogBinding;

import com.velbedor.pptsq.R;

/** A small loading box (dialog_loading). */
public class LoadingDialog3 extends Dialog {
    public LoadingDialog3(Context context) {
        super(context, R.style.DialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LoadingDialogBinding.inflate(getLayoutInflater()).getRoot());
    }
}
