/*
 * Sends the given auth and profile fields plus this device's id as command 1001. On success it
 * copies the reply's user object into the UserManager singleton and its static userId, saves the
 * raw user JSON under "user_info" with SPUtils, and only then calls the caller's onSuccess with
 * the full reply body. Every failure, whether a transport failure, an error status or a reply
 * without user or userid, reaches the single onFailed.
 */
package com.velbedor.pptsq.network;

import android.content.Context;

import com.google.gson.Gson;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.utils.SPUtils;
import com.velbedor.pptsq.utils.Utils;

import org.json.JSONObject;

import java.util.HashMap;

import callback.ResponseCallback;

/** The login command (1001): signs the user in on the server and keeps the answer in UserManager and SP. */
public class LoginRequest {
    private final Context context;

    public LoginRequest(Context context) {
        this.context = context;
    }

    public void authLogin(final Callback callback, String authtype, String authname, String authpassword,
                          String name, String sex, String qq, String telephone, String weixin, String email,
                          String photo, String authunionid) {
        // Gson's default settings leave null map values out of the JSON, so any argument passed as
        // null is simply absent from the request.
        HashMap<String, String> map = new HashMap<>();
        map.put("authtype", authtype);
        map.put("authname", authname);
        map.put("authpassword", authpassword);
        map.put("name", name);
        map.put("sex", sex);
        map.put("qq", qq);
        map.put("telephone", telephone);
        map.put("weixin", weixin);
        map.put("email", email);
        map.put("photo", photo);
        map.put("authunionid", authunionid);
        map.put("deviceid", Utils.getDeviceId(context));
        ChatApiClient.requestDefault(context, "1001", new Gson().toJson(map), new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    // getJSONObject and getString throw when user or userid is missing, which
                    // jumps to the catch before any field is saved; the later fields use opt*, so
                    // a missing one becomes an empty string or 0.
                    JSONObject user = new JSONObject(body).getJSONObject("user");
                    UserManager um = UserManager.getInstance();
                    // userId is static on UserManager while the rest are instance fields; the
                    // coupon and ban requests read this static value.
                    UserManager.userId = user.getString("userid");
                    um.sessionId = user.optString("sessionid");
                    um.account = user.optString("account");
                    um.userName = user.optString("username");
                    um.nickname = user.optString("nickname");
                    // The photo value fills both avatarUrl and photo.
                    um.avatarUrl = user.optString("photo");
                    um.photo = user.optString("photo");
                    um.name = user.optString("name");
                    um.sex = user.optInt("sex");
                    um.qq = user.optString("qq");
                    um.telephone = user.optString("telephone");
                    um.weixin = user.optString("weixin");
                    um.email = user.optString("email");
                    um.coins = user.optInt("coins");
                    // Saved after all fields are set, so an exception above leaves the stored copy
                    // unchanged.
                    SPUtils.put("user_info", user.toString());
                    // This call is inside the try, so if the caller's onSuccess throws, onFailed
                    // is also called after the user has already been saved.
                    callback.onSuccess(body);
                } catch (Exception e) {
                    callback.onFailed("数据获取失败");
                }
            }

            @Override
            public void onFailed(String message) {
                callback.onFailed(message);
            }

            @Override
            public void onError(String status, String message) {
                // The status is dropped, so callers cannot tell an error status from a transport
                // failure.
                callback.onFailed(message);
            }
        });
    }

    public interface Callback {
        void onSuccess(String result);

        void onFailed(String message);
    }
}
