/*
 * Reads VIP state from CommonSetting and refreshes it from the server. requestVipInfo sends
 * request 1002 through ChatApiClient, writes the reply into CommonSetting, TrialCountManager and
 * UserManager, then posts a refresh event on RxBus. saveChargeList stores a list as JSON under
 * "charge_list".
 */
package com.velbedor.pptsq.manager;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.velbedor.pptsq.BaseApplication;
import com.velbedor.pptsq.network.ChatApiClient;
import com.velbedor.pptsq.rxbus.RefreshEvent;
import com.velbedor.pptsq.utils.CommonSetting;
import com.velbedor.pptsq.utils.SPUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import callback.ResponseCallback;

/** The signed-in user's VIP state: whether VIP, as the server's VIP info last said, and refreshing that info. */
public class VipManager {
    private static final VipManager INSTANCE = new VipManager();

    public static VipManager getInstance() {
        return INSTANCE;
    }

    public boolean isVip() {
        // Needs both a signed-in user and a stored status of exactly "1", so a VIP status left
        // over from a signed-out user does not count.
        return UserManager.getInstance().isLogin() && "1".equals(CommonSetting.instance().getVipStatus());
    }

    public void saveChargeList(List<?> chargeList) {
        SPUtils.put("charge_list", new Gson().toJson(chargeList));
    }

    /** Refreshes the signed-in user's VIP info (1002): VIP state, end time, free uses, coins; then posts "userinfo". */
    public void requestVipInfo(String type, final ResponseCallback callback) {
        if (!UserManager.getInstance().isLogin()) {
            // When no user is signed in, the call returns without ever calling callback, so a
            // caller waiting on it hears nothing.
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", UserManager.userId);
        map.put("type", type);
        ChatApiClient.requestDefault(BaseApplication.getAppContext(), "1002", new Gson().toJson(map), new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    // Fields are written in order. A reply missing, say, "trialCount" still
                    // updates status and end time before failing, and coins keep their old value.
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
                // The event is posted only after all four fields are stored, so listeners read the
                // new values.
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
