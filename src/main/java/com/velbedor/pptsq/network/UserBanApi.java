/*
 * Sends command 1007 with a one-entry JSON object holding the static UserManager.userId, using the
 * application context, and hands the raw reply to the caller's callback unparsed.
 */
package com.velbedor.pptsq.network;

import com.google.gson.Gson;
import com.velbedor.pptsq.BaseApplication;
import com.velbedor.pptsq.manager.UserManager;

import java.util.Collections;

import callback.ResponseCallback;

/** Asks the server for the user's ban status (1007). */
public class UserBanApi {
    public void getBanStatus(ResponseCallback callback) {
        ChatApiClient.requestDefault(BaseApplication.getAppContext(), "1007",
                new Gson().toJson(Collections.singletonMap("userid", UserManager.userId)), callback);
    }
}
