package com.velbedor.pptsq.manager;

import android.content.Context;

import com.hwangjr.rxbus.RxBus;
import com.velbedor.pptsq.BaseApplication;
import com.velbedor.pptsq.network.ChatApiClient;
import com.velbedor.pptsq.rxbus.RefreshEvent;
import com.velbedor.pptsq.utils.CommonSetting;

import org.json.JSONObject;

import java.util.HashMap;

import callback.ResponseCallback;
import com.google.gson.Gson;

/** Refreshes the signed-in user's VIP info (1002): VIP state, end time, free uses, coins; then posts "userinfo". */
public class VipManager2 {
    private static final VipManager2 INSTANCE = new VipManager2();

    public static VipManager2 getInstance(Context context) {
        return INSTANCE;
    }

    public void requestVipInfo(String type, final ResponseCallback callback) {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", UserManager.userId);
        map.put("type", type);
        ChatApiClient.requestDefault(BaseApplication.getAppContext(), "1002", new Gson().toJson(map), new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject vip = new JSONObject(body);
                    CommonSetting.instance().setVipStatus(vip.getString("vipStatus"));
                    CommonSetting.instance().setVipEndTime(vip.getString("vipEndTime"));
                    TrialCountManager.getInstance().setRemainingCount(vip.getInt("trialCount"));
                    UserManager.getInstance().coins = vip.getInt("coins");
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailed("数据获取失败");
                    }
                    return;
                }
                RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                if (callback != null) {
                    callback.onSuccess(body);
                }
            }

            @Override
            public void onFailed(String message) {
                if (callback != null) {
                    callback.onFailed(message);
                }
            }
        });
    }
}
