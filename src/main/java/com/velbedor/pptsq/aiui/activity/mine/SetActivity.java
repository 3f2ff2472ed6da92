/*
 * Logs the user out from the settings screen. logout asks the server to end the session, sending
 * the user id and session id under 1008. Only after a successful reply does it clear the local
 * login state and broadcast a user-info refresh.
 */
package com.velbedor.pptsq.aiui.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.network.ChatApiClient;
import com.velbedor.pptsq.rxbus.RefreshEvent;
import com.velbedor.pptsq.utils.CommonSetting;
import com.velbedor.pptsq.utils.SPUtils;

import java.util.HashMap;

import callback.ResponseCallback;

/** Account settings: log out (1008 ends the session on the server, then the user is cleared here). */
public class SetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        findViewById(R.id.m_out_login_tv).setOnClickListener(v -> logout());
    }

    private void logout() {
        // With no login there is no session to end, so the screen just closes without a request.
        if (!UserManager.getInstance().isLogin()) {
            finish();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", UserManager.userId);
        map.put("sessionid", UserManager.getInstance().sessionId);
        ChatApiClient.requestDefault(this, "1008", new Gson().toJson(map), new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                // Clears the id, the session, the stored user_info entry and the VIP status and
                // end time. It then posts the refresh so that listeners on the refresh tag redraw
                // without a user.
                UserManager.userId = "";
                UserManager.getInstance().sessionId = "";
                SPUtils.remove("user_info");
                CommonSetting.instance().setVipStatus("");
                CommonSetting.instance().setVipEndTime("");
                RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                finish();
            }

            @Override
            public void onFailed(String message) {
                // On failure nothing local is cleared, so the user stays logged in here.
                Toast.makeText(SetActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
