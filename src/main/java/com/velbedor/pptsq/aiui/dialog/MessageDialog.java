/*
 * Holds the title, message and button settings in fields that onCreate applies when the dialog is
 * first created. The setters therefore have to be called before the first show. Changes made after
 * that do not reach the views.
 */
package com.velbedor.pptsq.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velbedor.pptsq.R;

/** A title, a message and one button that closes the dialog. */
public class MessageDialog extends Dialog {
    private String title;
    private String message;
    private String buttonText;
    private int buttonBg;
    private int buttonColor;
    private View.OnClickListener buttonListener;

    public MessageDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** listener may be null: the button then only closes the dialog. */
    public void setButton(String text, int backgroundRes, int colorRes, View.OnClickListener listener) {
        buttonText = text;
        buttonBg = backgroundRes;
        buttonColor = colorRes;
        buttonListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_tips);
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        ((TextView) findViewById(R.id.message)).setText(message);
        TextView button = findViewById(R.id.m_confirm);
        button.setText(buttonText);
        // buttonBg and buttonColor are resource ids. buttonColor is looked up with getColor, so
        // setButton must be given a real colour resource.
        button.setBackgroundResource(buttonBg);
        button.setTextColor(getContext().getColor(buttonColor));
        // The caller's listener runs first, then the dialog always closes.
        button.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onClick(v);
            }
            dismiss();
        });
    }
}
