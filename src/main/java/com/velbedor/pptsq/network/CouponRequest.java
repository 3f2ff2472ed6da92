/*
 * Builds a JSON object holding only the static UserManager.userId and sends it as command 1014,
 * passing the caller's callback straight through, so the caller parses the raw reply itself.
 */
package com.velbedor.pptsq.network;

import android.content.Context;

import com.google.gson.Gson;
import com.velbedor.pptsq.manager.UserManager;

import java.util.HashMap;

import callback.ResponseCallback;

/** The coupons the server offers the signed-in user (1014); the reply carries them in "coupo". */
public class CouponRequest {
    private final Context context;

    public CouponRequest(Context context) {
        this.context = context;
    }

    public void execute(ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // Read when execute runs, so login must have set it beforehand.
        map.put("userid", UserManager.userId);
        ChatApiClient.requestDefault(context, "1014", new Gson().toJson(map), callback);
    }
}
