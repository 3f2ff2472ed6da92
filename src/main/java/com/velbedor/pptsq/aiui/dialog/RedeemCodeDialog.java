/*
 * Builds its form in code: a code field, a result line and a confirm button. On confirm it posts
 * the user id and the trimmed code to ChatApiClient as request 1004. The server's descinfo text,
 * or the failure message, appears in the result line. Every successful response also asks
 * VipManager to reload the VIP info.
 */
package com.velbedor.pptsq.aiui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.manager.VipManager;
import com.velbedor.pptsq.network.ChatApiClient;
import com.velbedor.pptsq.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import callback.ResponseCallback;

/** Sends a redeem code to the server (1004) and shows its answer; a good code refreshes the VIP info. */
public class RedeemCodeDialog extends Dialog {
    private final Activity activity;
    private final EditText codeEt;
    private final TextView resultTv;

    public RedeemCodeDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle(R.string.兑换码);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        codeEt = new EditText(activity);
        codeEt.setId(R.id.m_code_et);
        codeEt.setHint(R.string.兑换码);
        resultTv = new TextView(activity);
        resultTv.setId(R.id.m_result_tv);
        Button ok = new Button(activity);
        ok.setId(R.id.m_sure_tv);
        ok.setText(R.string.确定);
        ok.setOnClickListener(v -> redeem());
        layout.addView(codeEt);
        layout.addView(resultTv);
        layout.addView(ok);
        setContentView(layout);
    }

    private void redeem() {
        // A signed-out user is sent to login and the dialog closes, so no request is sent without
        // a signed-in user.
        if (!UserManager.getInstance().isLogin()) {
            dismiss();
            Utils.goLogin(activity);
            return;
        }
        String code = codeEt.getText().toString().trim();
        // A blank code shows the 兑换码 string in the result line as a prompt and sends nothing.
        if (code.isEmpty()) {
            resultTv.setText(R.string.兑换码);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", UserManager.userId);
        map.put("code", code);
        ChatApiClient.requestDefault(activity, "1004", new Gson().toJson(map), new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    // If the body is not JSON or has no descinfo, the result line is left
                    // unchanged.
                    resultTv.setText(new JSONObject(body).getString("descinfo"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This call sits outside the try, so VIP info is reloaded even when the body could
                // not be parsed.
                VipManager.getInstance().requestVipInfo("", null);
            }

            @Override
            public void onFailed(String message) {
                resultTv.setText(message);
            }
        });
    }
}
