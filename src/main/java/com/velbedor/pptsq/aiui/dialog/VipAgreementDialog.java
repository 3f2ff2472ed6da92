/*
 * Shows an agreement dialog with three actions. Tapping the agreement text opens HelpActivity with
 * the agreement URL from Utils, the sure button reports acceptance through the AgreementCallback
 * and then closes the dialog, and the close icon only dismisses it.
 */
package com.velbedor.pptsq.aiui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbedor.baseutils.widget.GradientView;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.mine.HelpActivity;
import com.velbedor.pptsq.utils.Utils;

import callback.AgreementCallback;
import androidx.annotation.NonNull;

public class VipAgreementDialog extends Dialog {

    Context context;

    TextView agreementText;
    GradientView sureButton;
    ImageView closeIcon;
    AgreementCallback callback;

    public VipAgreementDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_xieyi);

        closeIcon = findViewById(R.id.m_cancel_iv);
        agreementText = findViewById(R.id.m_xieyi_tv);
        sureButton = findViewById(R.id.m_sure_tv);

        sureButton.setOnClickListener(this::onSureClick);
        agreementText.setOnClickListener(this::onAgreementClick);
        closeIcon.setOnClickListener(this::onCloseClick);
    }

    public void setCallback(AgreementCallback callback) {
        this.callback = callback;
    }

    private void onAgreementClick(View view) {
        // The context given to the constructor must be an Activity, since it is cast here to start
        // HelpActivity.
        HelpActivity.start((Activity) context, "会员协议", Utils.getAgreementurl());
    }

    private void onSureClick(View view) {
        // setCallback must be called before the user can tap sure, because the callback is invoked
        // here without a null check.
        callback.onAgree();
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
