/*
 * Wraps a ZLoadingDialog that the constructor sets up as a spinner with a hint line that cannot be
 * cancelled. Callers show it with showLoading and change its hint with setProgress or setTitle. It
 * closes through onCancelClicked, which also tells the DialogCallback. setProgress may be called
 * from any thread, because it hands the text change to the Activity's UI thread.
 */
package com.velbedor.pptsq.aiui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

/**
 * Loading indicator built on ZLoadingDialog. The context must be an Activity because progress
 * updates are posted through runOnUiThread.
 */
public class ProgressLoadingDialog {
    private Dialog dialog;
    private Context context;
    private DialogCallback listener;
    private ZLoadingDialog loadingDialog;

    /**
     * Cancelling and outside touches are turned off both on the builder and on the dialog itself.
     * Within this class, the dialog is dismissed only in onCancelClicked.
     */
    public ProgressLoadingDialog(Context context, String title, DialogCallback listener) {
        this.context = context;
        this.listener = listener;
        loadingDialog = new ZLoadingDialog(context);
        // Clicks reaching the listener given here are routed to onCancelClicked.
        loadingDialog
                .setLoadingBuilder(Z_TYPE.CIRCLE_CLOCK)
                .setLoadingColor(Color.parseColor("#3A9FFB"))
                .setHintText(title)
                .setHintTextSize(16)
                .setDurationTime(0.5f)
                .setCancelable(false)
                .setDialogBackgroundColor(Color.parseColor("#cc111111"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCancelClicked();
                    }
                });

        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setHintTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Waits 1.5 s, then steps progress from 0 to 100 every 65 ms, about 8 s in total. An interrupt
     * ends the loop early.
     */
    private void startProgressThread() {
        Runnable progressTask = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                    for (int i = 0; i <= 100; i++) {
                        Thread.sleep(65);
                        // Runs off the main thread; setProgress posts the text change to the UI
                        // thread.
                        setProgress(i);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(progressTask).start();
    }

    public void flushUi() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Callable from any thread; the context cast fails with ClassCastException if it is not an
     * Activity. For example, 42 shows 处理中42%.
     */
    public void setProgress(final int progress) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Values 99 and 100 show the near-done text instead of a percentage.
                if (progress < 99) {
                    loadingDialog.setHintText("处理中" + progress + "%");
                } else {
                    loadingDialog.setHintText("即将完成。。。");
                }
            }
        });
    }

    public void showLoading() {
        loadingDialog.show();
    }

    public boolean isShowing() {
        return loadingDialog.isShowing();
    }

    /**
     * Overwrites any progress text; a later setProgress call overwrites it again.
     */
    public void setTitle(String title) {
        loadingDialog.setHintText(title);
    }

    /**
     * Dismisses first, then notifies the listener if one was given.
     */
    public void onCancelClicked() {
        loadingDialog.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * This class only ever calls onCancel, from onCancelClicked.
     */
    public interface DialogCallback {

        void onCancel();

        void onConfirm();
    }

}
