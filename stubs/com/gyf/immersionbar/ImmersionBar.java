// Stand-in for com.gyf.immersionbar.ImmersionBar: a transparent status bar with light or dark icons, a title
// view kept clear of the status bar, and the soft-input mode; applied to the activity's window by the last
// call.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

public class ImmersionBar {
    private final Activity activity;
    private View titleBar;
    private View titleBarMarginTop;
    private boolean darkStatusFont;
    private boolean darkNavigationIcon;
    private boolean keyboardEnable;
    private int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        // Builds a new object on each call, unlike ImmersionBar, which keeps one per activity and
        // returns it again.
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.requireActivity());
    }

    /** Title view: kept below the status bar by a top margin. */
    public ImmersionBar titleBarMarginTop(View view) {
        titleBarMarginTop = view;
        return this;
    }

    /** Title view: kept below the status bar by a top padding. */
    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    /** Dark status-bar icons. */
    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkStatusFont = dark;
        return this;
    }

    /** Dark navigation-bar icons. */
    public ImmersionBar navigationBarDarkIcon(boolean dark) {
        darkNavigationIcon = dark;
        return this;
    }

    /** Keyboard handling on or off. */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    /** Soft-input mode used when keyboard handling is on. */
    public ImmersionBar keyboardMode(int mode) {
        keyboardMode = mode;
        return this;
    }

    /** Applies everything to the window. */
    public void init() {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flags = darkStatusFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        flags = darkNavigationIcon ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decor.setSystemUiVisibility(flags);
        if (keyboardEnable) {
            window.setSoftInputMode(keyboardMode);
        }
        int statusBarHeight = getStatusBarHeight(activity);
        if (titleBar != null && titleBar.getTag(R_TAG) == null) {
            titleBar.setTag(R_TAG, Boolean.TRUE);
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            // A wrap-content or match-parent height is left alone here; ImmersionBar instead waits
            // for layout and sets the height to the measured height plus the status bar.
            if (lp != null && lp.height > 0) {
                lp.height += statusBarHeight;
                titleBar.setLayoutParams(lp);
            }
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
        if (titleBarMarginTop != null && titleBarMarginTop.getTag(R_TAG) == null
                && titleBarMarginTop.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            titleBarMarginTop.setTag(R_TAG, Boolean.TRUE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleBarMarginTop.getLayoutParams();
            lp.topMargin += statusBarHeight;
            titleBarMarginTop.setLayoutParams(lp);
        }
    }

    /** View tag key marking a title view already moved below the status bar (an app id, free for tags). */
    private static final int R_TAG = com.velbedor.pptsq.R.id.include_title;

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
