/*
 * Process-wide singleton holding two separate states. One is the flagged-word list, replaced whole
 * through a volatile field. The other is a per-user ban map guarded by the instance lock.
 */
package com.velbedor.pptsq.manager;

import android.app.Activity;
import android.app.AlertDialog;

import com.velbedor.pptsq.manager.bean.BanInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The words the server flagged in the last answer, and the users' ban records. */
public class IllegalTextCache {
    private static final IllegalTextCache INSTANCE = new IllegalTextCache();

    private final boolean enabled = true;
    private volatile List<String> illegalTexts = new ArrayList<>();
    private String lastJson;
    private String banType;
    private final Map<String, BanInfo> bans = new HashMap<>();

    public static IllegalTextCache getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getIllegalTexts() {
        // Returns the held list itself, not a copy.
        return illegalTexts;
    }

    public void setIllegalTexts(List<String> texts) {
        // Copies the list, so later changes to the caller's list don't reach the cache, and null
        // becomes an empty list. Because the field is replaced whole, readers see either the old
        // list or the new one, never one half written.
        illegalTexts = texts == null ? new ArrayList<>() : new ArrayList<>(texts);
    }

    public boolean isCached() {
        return !illegalTexts.isEmpty();
    }

    public String getLastJson() {
        return lastJson;
    }

    public synchronized void setBanned(String userId) {
        // Overwrites any earlier record for the same user.
        bans.put(userId, new BanInfo("1"));
    }

    public synchronized BanInfo getBanInfo(String key) {
        // Returns null when no ban is recorded for key.
        return bans.get(key);
    }

    public synchronized void setBanType(String type) {
        banType = type;
    }

    /** Tells the user the account is restricted (the server answered 406). */
    public void showBanDialog(Activity activity, String type) {
        // A missing or finishing activity has no window for a dialog, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("账号受限")
                .setMessage("您的账号因违规已被限制使用，如有疑问请联系客服")
                .setPositiveButton("确定", null)
                .show();
    }
}
