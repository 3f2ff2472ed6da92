/*
 * Runs a two-step phone login. Both buttons first pass the typed number through mobile(), which
 * rejects a bad format with a toast. sendCode asks the server to send a code (1090). login sends
 * the number and code (1091) and, on success, hands the number to LoginManager with this activity
 * as its callback. Network errors and login errors both end in a toast; only a finished login
 * closes the screen.
 */
package com.velbedor.pptsq.aiui.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.manager.LoginManager;
import com.velbedor.pptsq.network.ChatApiClient;

import java.util.HashMap;

import callback.ResponseCallback;

/** Phone login: the server sends a code to the number (1090), checks it (1091), then LoginManager signs in. */
public class MobileLoginActivity extends Activity implements LoginManager.LoginCallback {
    private EditText mobileEt;
    private EditText codeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        mobileEt = findViewById(R.id.m_mobile_et);
        codeEt = findViewById(R.id.m_code_et);
        findViewById(R.id.m_code_tv).setOnClickListener(v -> sendCode());
        findViewById(R.id.m_login_tv).setOnClickListener(v -> login());
    }

    private String mobile() {
        String mobile = mobileEt.getText().toString().trim();
        // After trimming, only exactly eleven digits starting with 1 are accepted; a ten-digit
        // number, or one starting with 2, fails here.
        if (!mobile.matches("1\\d{10}")) {
            Toast.makeText(this, getString(R.string.手机号格式不正确), Toast.LENGTH_SHORT).show();
            // Null tells both callers to stop; the toast has already been shown.
            return null;
        }
        return mobile;
    }

    private void sendCode() {
        String mobile = mobile();
        if (mobile != null) {
            request("1090", mobile, null, v -> Toast.makeText(this, getString(R.string.验证码已发送), Toast.LENGTH_SHORT).show());
        }
    }

    private void login() {
        String mobile = mobile();
        if (mobile == null) {
            return;
        }
        String code = codeEt.getText().toString().trim();
        if (code.isEmpty()) {
            Toast.makeText(this, getString(R.string.请输入验证码), Toast.LENGTH_SHORT).show();
            return;
        }
        // The server's reply body is ignored; passing the code check is what starts the SMS login.
        request("1091", mobile, code, v -> LoginManager.getInstance(this).loginBySms(mobile, this));
    }

    private void request(String cmd, String mobile, String code, java.util.function.Consumer<String> ok) {
        HashMap<String, String> map = new HashMap<>();
        map.put("telephone", mobile);
        // The send-code request passes null, so the code is left out of its body.
        if (code != null) {
            map.put("code", code);
        }
        ChatApiClient.requestDefault(this, cmd, new Gson().toJson(map), new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                ok.accept(body);
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(MobileLoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSuccess() {
        finish();
    }

    @Override
    public void onFailed(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
