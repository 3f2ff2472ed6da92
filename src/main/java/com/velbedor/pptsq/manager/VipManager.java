package com.velbedor.pptsq.manager;

import com.google.gson.Gson;
import com.velbedor.pptsq.utils.CommonSetting;
import com.velbedor.pptsq.utils.SPUtils;

import java.util.List;

/** Whether the signed-in user is VIP, as the server's VIP info (VipManager2) last said. */
public class VipManager {
    private static final VipManager INSTANCE = new VipManager();

    public static VipManager getInstance() {
        return INSTANCE;
    }

    public boolean isVip() {
        return UserManager.getInstance().isLogin() && "1".equals(CommonSetting.instance().getVipStatus());
    }

    public void saveChargeList(List<?> chargeList) {
        SPUtils.put("charge_list", new Gson().toJson(chargeList));
    }
}
