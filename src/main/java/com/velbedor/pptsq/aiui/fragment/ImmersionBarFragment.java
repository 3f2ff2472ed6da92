/*
 * Base fragment for screens that need ImmersionBar status-bar and navigation-bar styling plus one
 * loading dialog. There are two styling paths. The applyTitleBar family offsets the title view
 * with titleBarMarginTop. applyDefaultTitleBar and applyTitleBarMode go through applyImmersionBar,
 * which uses titleBar instead. Each of these setup methods enables adjust-resize keyboard handling
 * for the soft keyboard. showMessageDialog lazily builds and shows the dialog, and dismissDialog
 * cancels it; both do the dialog work on the UI thread, and dismissal is skipped once onDestroy
 * has set destroyed.
 */
package com.velbedor.pptsq.aiui.fragment;

import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.velbedor.pptsq.aiui.dialog.ProgressLoadingDialog;

import immersion.TitleBarHost;
import immersion.StatusBarOwner;
import immersion.ImmersionHost;

/**
 * Base fragment that sets up ImmersionBar on a title view and holds one shared ProgressLoadingDialog.
 */
public class ImmersionBarFragment extends Fragment implements StatusBarOwner, ImmersionHost, TitleBarHost {

    /**
     * Set in onDestroy so dismissDialog posts no dialog work after destruction.
     */
    boolean destroyed;
    /**
     * Created on the first showMessageDialog call and reused afterwards; it stays null until then,
     * so dismissDialog does nothing if no dialog was ever shown.
     */
    protected ProgressLoadingDialog messageDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * One flag drives both dark status-bar text and dark navigation icons, and keyboardEnabled
     * decides whether ImmersionBar adjusts the layout when the soft keyboard opens.
     */
    protected void applyTitleBarWithKeyboard(View titleView, boolean isDarkStatusBar, boolean keyboardEnabled) {
        ImmersionBar.with(this).titleBarMarginTop(titleView)
                .statusBarDarkFont(isDarkStatusBar)
                .navigationBarDarkIcon(isDarkStatusBar)
                .keyboardEnable(keyboardEnabled)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
    }

    protected void applyImmersionBar(View titleBar, boolean isDark, boolean keyboardEnable) {
        ImmersionBar.with(this).titleBar(titleBar)
                .statusBarDarkFont(isDark)
                .navigationBarDarkIcon(isDark)
                .keyboardEnable(keyboardEnable)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
    }


    /**
     * Always turns keyboard handling on, so applyTitleBar(v, false) behaves exactly like
     * applyTitleBarWithKeyboard(v, false, true).
     */
    protected void applyTitleBar(View titleView, boolean isDarkMode) {
        applyTitleBarWithKeyboard(titleView, isDarkMode, true);
    }



    public void dismissDialog() {
        if (messageDialog != null && !destroyed) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messageDialog.onCancelClicked();
                }
            });
        }
    }

    public void showMessageDialog(String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A later call only retitles and reshows the existing dialog, so at most one
                // instance lives in each fragment.
                if (messageDialog == null) {
                    messageDialog = new ProgressLoadingDialog(getActivity(), msg,
                            new ProgressLoadingDialog.DialogCallback() {
                                // Both callbacks are empty, so confirm and cancel add no behaviour
                                // in this fragment beyond what the dialog does itself.
                                @Override
                                public void onConfirm() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else {
                    messageDialog.setTitle(msg);
                }
                messageDialog.showLoading();
            }
        });
    }

    protected void applyDefaultTitleBar(View titleView) {
        // Defaults to dark text and icons, and styles titleView through titleBar rather than
        // titleBarMarginTop.
        applyTitleBarMode(titleView, true);
    }

    protected void applyTitleBarMode(View titleView, boolean isDarkMode) {
        applyImmersionBar(titleView, isDarkMode,true);
    }
}
