package com.velbedor.pptsq.manager;

import android.app.Activity;

import com.google.gson.Gson;
import com.velbedor.pptsq.network.ChatApiClient;
import com.velbedor.pptsq.utils.UmengUtil;
import com.velbedor.pptsq.utils.Utils;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnPayProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;

import org.json.JSONObject;

import java.util.HashMap;

import callback.ResponseCallback;

/** Xiaomi unified pay: orders a product on the server (1127) and pays the order through the Xiaomi SDK. */
public class MiPayManager {
    private static final MiPayManager INSTANCE = new MiPayManager();

    public static MiPayManager getInstance() {
        return INSTANCE;
    }

    /** Records that the server's order outTradeNo goes to the Xiaomi cashier. */
    public void pay(Activity activity, String fee, String outTradeNo, String productName) {
        UmengUtil.useEvent("mi_pay", productName + " " + fee + " " + outTradeNo);
    }

    /** Orders productId at fee and pays it with payModel ("ALIPAY", "WXWAP"; null lets the cashier ask); the result goes to activity. */
    public <A extends Activity & OnPayProcessListener> void order(final A activity, final String productId, String type, final double fee, double originPrice, final int count, final String payModel) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("fee", Utils.setFormat("#.##", "" + fee));
        map.put("originPrice", Utils.setFormat("#.##", "" + originPrice));
        map.put("neednotifyadd", "1");
        map.put("productName", productId);
        ChatApiClient.requestDefault(activity, "1127", new Gson().toJson(map), new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                String outTradeNo;
                try {
                    outTradeNo = new JSONObject(body).getString("out_trade_no");
                } catch (Exception e) {
                    activity.finishPayProcess(-4000, e.getMessage());
                    return;
                }
                pay(activity, map.get("fee"), outTradeNo, productId);
                MiBuyInfo buyInfo = new MiBuyInfo();
                buyInfo.setProductCode(productId);
                buyInfo.setQuantity(count);
                buyInfo.setCpOrderId(outTradeNo);
                MiCommplatform.getInstance().miUniPay(activity, buyInfo, activity, payModel, null);
            }

            @Override
            public void onFailed(String message) {
                activity.finishPayProcess(-4000, message);
            }

            @Override
            public void onError(String status, String msg) {
                activity.finishPayProcess(-4000, msg);
            }
        });
    }
}
