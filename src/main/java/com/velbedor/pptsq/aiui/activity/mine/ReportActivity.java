package com.velbedor.pptsq.aiui.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.network.ChatApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import callback.ResponseCallback;

/** A report on content or behaviour, sent to the server (1006). */
public class ReportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        findViewById(R.id.m_commit_tv).setOnClickListener(v -> submit());
    }

    private void submit() {
        String content = ((EditText) findViewById(R.id.m_reporter_et)).getText().toString().trim();
        if (content.isEmpty()) {
            Toast.makeText(this, getString(R.string.请填写问题描述), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", UserManager.userId);
        map.put("content", content);
        map.put("contact", ((EditText) findViewById(R.id.m_phone_et)).getText().toString().trim());
        ChatApiClient.requestDefault(this, "1006", new Gson().toJson(map), new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    Toast.makeText(ReportActivity.this, new JSONObject(body).getString("descinfo"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(ReportActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
