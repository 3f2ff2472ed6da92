/*
 * Sends command 1013 with an empty JSON object through ChatApiClient and turns the reply into
 * ChargeInfo objects. The body is read as JSON, its chargelist array is turned back into text and
 * parsed by Gson into a typed list. Every outcome other than a parsed list, whether a transport
 * failure, an error status or a parse failure, reaches the caller's single onFailed.
 */
package com.velbedor.pptsq.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbedor.pptsq.manager.bean.ChargeInfo;

import org.json.JSONObject;

import java.util.List;

import callback.ResponseCallback;

/** The VIP products on sale (1013): the reply's "chargelist". */
public class ChargeListRequest {
    public interface Callback {
        void onFailed(String info);

        void onSuccess(List<ChargeInfo> list);
    }

    private final Context context;

    public ChargeListRequest(Context context) {
        this.context = context;
    }

    public void execute(final Callback callback) {
        ChatApiClient.requestDefault(context, "1013", "{}", new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                List<ChargeInfo> list;
                // Any parse problem, including a missing chargelist key or a body that is not
                // JSON, is reported as a fixed failure message instead of being thrown.
                try {
                    list = new Gson().fromJson(new JSONObject(body).getJSONArray("chargelist").toString(),
                            new TypeToken<List<ChargeInfo>>() {
                            }.getType());
                } catch (Exception e) {
                    callback.onFailed("数据获取失败");
                    return;
                }
                // Called outside the try, so an exception thrown by the caller's onSuccess is not
                // turned into onFailed.
                callback.onSuccess(list);
            }

            @Override
            public void onFailed(String message) {
                callback.onFailed(message);
            }

            @Override
            public void onError(String status, String msg) {
                // The status code is dropped; only the message reaches the caller.
                callback.onFailed(msg);
            }
        });
    }
}
