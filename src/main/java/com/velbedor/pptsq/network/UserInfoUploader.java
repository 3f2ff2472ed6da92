/*
 * Sends the current user's profile to the server as command 1005 and reports the reply's descinfo
 * through its own Callback. upload starts a new thread that copies seven profile fields from
 * UserManager into a string map, serializes the map with Gson and hands it to
 * ChatApiClient.requestDefault. Replies reach the callback on the main thread through the client,
 * while a failure while building the request is reported from the background thread.
 */
package com.velbedor.pptsq.network;

import android.content.Context;

import callback.ResponseCallback;
import com.google.gson.Gson;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.manager.UserManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUploader {
    /**
     * Used both to send the request and to read the network_error string, so it must stay usable
     * until the callback fires.
     */
    Context context;
    public UserInfoUploader(Context context) {
        this.context = context;
    }


    public void upload(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", UserManager.getInstance().name);
                    // sex is joined to an empty string because the map holds only String values.
                    map.put("sex", UserManager.getInstance().sex + "");
                    map.put("qq", UserManager.getInstance().qq);
                    map.put("telephone", UserManager.getInstance().telephone);
                    map.put("weixin", UserManager.getInstance().weixin);
                    map.put("email", UserManager.getInstance().email);
                    map.put("photo", UserManager.getInstance().photo);
                    // Command 1005 goes through the plain request path, so a reply counts as
                    // success only when its status is "0".
                    ChatApiClient.requestDefault(context, "1005", new Gson().toJson(map), new ResponseCallback() {
                        @Override
                        public void onFailed(String message) {
                            callback.onFailed(message);

                        }

                        @Override
                        public void onSuccess(String body) {
                            try {
                                // A body without a "descinfo" key is reported as a failure.
                                JSONObject jsonObject = new JSONObject(body);
                                callback.onSuccess(jsonObject.getString("descinfo"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onFailed(context.getString(R.string.network_error));
                            }
                        }
                    });
                } catch (Exception e) {
                    // Catches only exceptions thrown on this thread while building the map or
                    // starting the request; reply handling runs later and does not pass through
                    // here.
                    callback.onFailed(context.getString(R.string.network_error));
                }
            }
        }).start();
    }

    public interface Callback {
        void onFailed(String message);

        void onSuccess(String message);
    }
}
