/*
 * Reads settings stored through SPUtils and builds the server's PPT page addresses from
 * AiPptApiClient.BASE_URL.
 */
package com.velbedor.pptsq.manager;

import com.velbedor.pptsq.network.AiPptApiClient;
import com.velbedor.pptsq.utils.SPUtils;

/** The app's settings that the server and the channel decide. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** The pay config's level (setting "config_level"); level 6 offers WeChat pay too. */
    public boolean isLevelSix() {
        // An unset level reads as 0, so this is false until a level is stored.
        return (Integer) SPUtils.get("config_level", 0) == 6;
    }

    /** The key of the document-reading service (setting "api_key"), handed to the document picker. */
    public String getApiKey() {
        // An unset key reads as an empty string.
        return (String) SPUtils.get("api_key", "");
    }

    /** The PPT page on the app's server; the caller adds its type ("0" a template, "2" a work). */
    public String getBaseUrl() {
        return AiPptApiClient.BASE_URL + "/h5/ppt?type=";
    }

    /** The PPT page of a generation (type "1"). */
    public String getDefaultUrl() {
        return getBaseUrl() + "1";
    }

    /** Seconds a coupon stays valid from when it is offered. */
    public int getCouponValidDuration() {
        // 24 × 3600 = 86400 seconds, which is one day.
        return 24 * 3600;
    }
}
