/*
 * Plain holder of the signed-in user's fields, shared as one instance. Callers read and write the
 * public fields directly.
 */
package com.velbedor.pptsq.manager;

/** The signed-in user. userId is the one id, static (read both as UserManager.userId and through the instance). */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    /**
     * Because it is static, setting it by any path changes the one value that isLogin checks.
     */
    public static String userId = "";
    public String sessionId = "";
    public String deviceId = "";
    public String specialType = "";
    public String account = "";
    public String userName = "";
    public String nickname = "";
    public String avatarUrl = "";
    public String name = "";
    /** numeric, sent as its decimal text */
    public int sex;
    public String qq = "";
    public String telephone = "";
    public String weixin = "";
    public String email = "";
    public String photo = "";
    /**
     * VipManager sets it from each VIP info reply; it is 0 until then.
     */
    public int coins;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        // Signed in means a non-null, non-empty userId; no other field is checked.
        return userId != null && !userId.isEmpty();
    }

    public int getCoins() {
        return coins;
    }
}
