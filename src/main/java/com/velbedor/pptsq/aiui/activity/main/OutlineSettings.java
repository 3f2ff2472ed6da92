/*
 * Shared helpers for the PPT input screens. An instance owns one lazily built HomeSetUpDialog and
 * caches its last result in package-visible fields. putInto then copies that result onto the
 * intent for the outline screen. The static checkLogin and paste need no instance.
 */
package com.velbedor.pptsq.aiui.activity.main;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.velbedor.pptsq.aiui.dialog.HomeSetUpDialog;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.utils.Utils;

/** What the PPT input screens share: the set-up dialog's choices, handed on to the outline screen, the login gate and paste. */
class OutlineSettings {
    /**
     * Created on the first show and reused, so later shows keep the same result listener and
     * cached answers.
     */
    private HomeSetUpDialog dialog;
    /**
     * All null until the dialog reports a result; putInto treats a non-null sheep as a sign the
     * user made a choice.
     */
    String sheep, language, reporter;
    boolean inputAll;

    void show(Activity activity) {
        if (dialog == null) {
            dialog = new HomeSetUpDialog(activity);
            dialog.setResultListener((sheepInfo, languageInfo, reporter, inputAll) -> {
                this.sheep = sheepInfo.getValue();
                this.language = languageInfo.getValue();
                this.reporter = reporter;
                this.inputAll = inputAll;
            });
        }
        dialog.show();
        // restoreSettings is called on every show, after the dialog is displayed, not only when it
        // is first created.
        dialog.restoreSettings();
    }

    /** Adds the chosen settings; without a choice the outline screen uses its defaults. */
    Intent putInto(Intent intent) {
        // The four extras are sent together or not at all, so the outline screen either gets a
        // full set or uses its defaults for each.
        if (sheep != null) {
            intent.putExtra("sheep", sheep);
            intent.putExtra("language", language);
            intent.putExtra("reporter", reporter);
            intent.putExtra("inputAll", inputAll);
        }
        return intent;
    }

    /** True when logged in; otherwise offers the login screen. */
    static boolean checkLogin(Activity activity) {
        if (UserManager.getInstance().isLogin()) {
            return true;
        }
        // Button position 0 is "取消" and 1 is "登录", and only the second opens login. The method
        // returns false at once, without waiting for the user's choice.
        Utils.showTip(activity, "您尚未登录，请先登录!", "取消", "登录", position -> {
            if (position == 1) {
                Utils.goLogin(activity);
            }
        });
        return false;
    }

    /** Appends the clipboard's text to the input. */
    static void paste(Activity activity, EditText input) {
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // An empty clipboard does nothing. Only the first item is taken, coerced to text and
        // appended, not substituted for the input.
        if (clip != null && clip.getItemCount() > 0) {
            input.getText().append(clip.getItemAt(0).coerceToText(activity));
        }
    }
}
