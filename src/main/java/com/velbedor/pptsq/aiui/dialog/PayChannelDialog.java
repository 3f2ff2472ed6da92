/*
 * Shows a bottom sheet of payment options. A tap on an option closes the dialog and reports its
 * channel number to the listener from setOnChannelSelectListener; cancel only closes.
 */
package com.velbedor.pptsq.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.velbedor.pptsq.R;

import callback.OnItemsClickListener;

/** Lets the user pick how to pay: 1 Alipay, 2 Xiaomi, 3 WeChat. */
public class PayChannelDialog extends Dialog {
    private OnItemsClickListener listener;

    public PayChannelDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    public void setOnChannelSelectListener(OnItemsClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        // Full width at the bottom of the screen, with the height wrapping the options.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        findViewById(R.id.m_alipay_ll).setOnClickListener(v -> choose(1));
        findViewById(R.id.m_xiaomi_ll).setOnClickListener(v -> choose(2));
        findViewById(R.id.m_wx_ll).setOnClickListener(v -> choose(3));
        findViewById(R.id.m_cancel_tv).setOnClickListener(v -> dismiss());
    }

    /**
     * Dismisses first, then calls the listener. The listener must be set before a channel is
     * tapped, because it is not null-checked here.
     */
    private void choose(int channel) {
        dismiss();
        listener.onItemsClick(channel);
    }
}
