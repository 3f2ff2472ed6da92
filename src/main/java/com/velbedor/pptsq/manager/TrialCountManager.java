/*
 * Stores the free-use count through SPUtils under "trial_remaining"; VipManager writes it after
 * each VIP info reply.
 */
package com.velbedor.pptsq.manager;

import com.velbedor.pptsq.utils.SPUtils;

/** The free uses the server grants the user, as its VIP info (VipManager) last said. */
public class TrialCountManager {
    private static final TrialCountManager INSTANCE = new TrialCountManager();

    public static TrialCountManager getInstance() {
        return INSTANCE;
    }

    public int getRemainingCount() {
        // An unset count reads as 0. setRemainingCount stores whatever value it is given.
        return (int) SPUtils.get("trial_remaining", 0);
    }

    public void setRemainingCount(int count) {
        SPUtils.put("trial_remaining", count);
    }
}
