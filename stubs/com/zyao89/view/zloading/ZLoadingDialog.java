// Stand-in for com.zyao89.view.zloading.ZLoadingDialog: a dialog with a spinning progress indicator and a hint
// text, built by chained setters.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ZLoadingDialog {
    private final Context context;
    private Dialog dialog;
    private int loadingColor = Color.BLACK;
    private String hintText = "";
    private float hintTextSize = -1;
    private int hintTextColor = -1;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private int backgroundColor = -1;
    private View.OnClickListener clickListener;
    private TextView hintView;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    /**
     * The type is ignored: this stub always shows a plain indeterminate ProgressBar, where the
     * library draws the chosen animation.
     */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    /** Spinner colour. */
    public ZLoadingDialog setLoadingColor(int color) {
        loadingColor = color;
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        hintText = text;
        if (hintView != null) {
            hintView.setText(text);
        }
        return this;
    }

    public ZLoadingDialog setHintTextSize(float sp) {
        hintTextSize = sp;
        return this;
    }

    /** Hint text colour. */
    public ZLoadingDialog setHintTextColor(int color) {
        hintTextColor = color;
        if (hintView != null) {
            hintView.setTextColor(color);
        }
        return this;
    }

    /**
     * Has no effect here, unlike the library, where it changes the animation's timing.
     */
    public ZLoadingDialog setDurationTime(double duration) {
        return this;
    }

    /** Cancelable (back key). */
    public ZLoadingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Canceled by a touch outside. */
    public ZLoadingDialog setCanceledOnTouchOutside(boolean canceled) {
        canceledOnTouchOutside = canceled;
        return this;
    }

    /** Dialog background colour. */
    public ZLoadingDialog setDialogBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    /** Click on the dialog's content. */
    public ZLoadingDialog setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    /** Shows the dialog. */
    public void show() {
        if (dialog == null) {
            dialog = create();
        }
        dialog.show();
    }

    /** Whether the dialog is showing. */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Dismisses the dialog. */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private Dialog create() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        content.setPadding(pad, pad, pad, pad);
        if (backgroundColor != -1) {
            content.setBackgroundColor(backgroundColor);
        }
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        bar.setIndeterminateTintList(ColorStateList.valueOf(loadingColor));
        content.addView(bar);
        hintView = new TextView(context);
        hintView.setText(hintText);
        if (hintTextSize > 0) {
            hintView.setTextSize(hintTextSize);
        }
        if (hintTextColor != -1) {
            hintView.setTextColor(hintTextColor);
        }
        content.addView(hintView);
        if (clickListener != null) {
            content.setOnClickListener(clickListener);
        }
        d.setContentView(content);
        if (d.getWindow() != null) {
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return d;
    }
}
