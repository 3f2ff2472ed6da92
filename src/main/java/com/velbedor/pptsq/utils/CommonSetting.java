/*
 * A singleton with no fields: each getter and setter reads or writes one SPUtils key, so every
 * read returns the stored value, and the string getters return "" until a value is set.
 */
package com.velbedor.pptsq.utils;

/** The user's VIP state as the server last gave it, kept in SP. */
public class CommonSetting {
    private static final CommonSetting INSTANCE = new CommonSetting();

    public static CommonSetting instance() {
        return INSTANCE;
    }

    public String getVipStatus() {
        return (String) SPUtils.get("vip_status", "");
    }

    public void setVipStatus(String status) {
        SPUtils.put("vip_status", status);
    }

    public String getVipEndTime() {
        return (String) SPUtils.get("vip_end_time", "");
    }

    public void setVipEndTime(String endTime) {
        SPUtils.put("vip_end_time", endTime);
    }

    /**
     * Stored as an int under "consume_nums"; nothing here reads it back.
     */
    public void setConsumeNums(int nums) {
        SPUtils.put("consume_nums", nums);
    }
}
