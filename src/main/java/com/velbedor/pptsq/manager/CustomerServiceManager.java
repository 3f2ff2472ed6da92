/*
 * Reads one stored flag through SPUtils; the chat stays off until "custom_service" is stored as
 * true.
 */
package com.velbedor.pptsq.manager;

import com.velbedor.pptsq.utils.SPUtils;

/** Whether the in-app customer service chat is switched on (SP "custom_service"); otherwise the contact form. */
public class CustomerServiceManager {
    private static final CustomerServiceManager INSTANCE = new CustomerServiceManager();

    public static CustomerServiceManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        // The stored value must be a boolean for this cast to succeed.
        return (boolean) SPUtils.get("custom_service", false);
    }
}
