/*
 * Sends a free-text message, with an optional contact string, to the server. The layout, view ids
 * and command are plain instance fields, so a subclass can replace them before onCreate reads
 * them; ReportActivity does this to reuse the same flow. submit checks the text, builds a JSON
 * body of user id, content and contact, and closes the screen once the server answers.
 */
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

/** A message to customer service with the user's contact, sent to the server (1009). */
public class ContactCustomerServiceActivity extends Activity {
    // the form's layout, its submit button, its text field and the command it is sent with
    int layout = R.layout.activity_contact_customer_service, submitId = R.id.m_submit_tv, contentId = R.id.m_feedback_et;
    String cmd = "1009";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the field rather than a constant, so values set by a subclass
        // initializer take effect here.
        setContentView(layout);
        findViewById(submitId).setOnClickListener(v -> submit());
    }

    private void submit() {
        String content = ((EditText) findViewById(contentId)).getText().toString().trim();
        if (content.isEmpty()) {
            Toast.makeText(this, getString(R.string.请填写问题描述), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", UserManager.userId);
        map.put("content", content);
        // Only the message text is required; the contact may be empty and is sent as it is.
        map.put("contact", ((EditText) findViewById(R.id.m_phone_et)).getText().toString().trim());
        ChatApiClient.requestDefault(this, cmd, new Gson().toJson(map), new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    Toast.makeText(ContactCustomerServiceActivity.this, new JSONObject(body).getString("descinfo"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The screen closes on any success response, even when descinfo is missing and no
                // toast appears; on failure it stays open so the user can resend.
                finish();
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(ContactCustomerServiceActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
