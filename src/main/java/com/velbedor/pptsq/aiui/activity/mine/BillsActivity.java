/*
 * Lists the signed-in user's bills. onCreate sends a user who is not logged in to the login screen
 * and closes. Otherwise it posts the user id under command 1003, and the success callback passes
 * the response's bills array to showBills, which turns each entry into a row for a SimpleAdapter.
 * A parse error is reported through the same toast path as a network failure.
 */
package com.velbedor.pptsq.aiui.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.network.ChatApiClient;
import com.velbedor.pptsq.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ResponseCallback;

/** The user's bills (1003): what was bought or redeemed, its price and time. */
public class BillsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check comes before setContentView, so a logged-out user never sees the layout;
        // finish and return keep the request from being sent.
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_bills);
        ChatApiClient.requestDefault(this, "1003", new Gson().toJson(Collections.singletonMap("userid", UserManager.userId)),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String body) {
                        try {
                            // Any exception here lands in the catch and is shown as a failure
                            // toast, including a missing bills key or a bill without a title,
                            // price or time.
                            showBills(new JSONObject(body).getJSONArray("bills"));
                        } catch (Exception e) {
                            onFailed("数据获取失败");
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        Toast.makeText(BillsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showBills(JSONArray bills) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < bills.length(); i++) {
            JSONObject bill = bills.getJSONObject(i);
            Map<String, String> row = new HashMap<>();
            row.put("title", bill.getString("title"));
            // The price string gets a yuan sign in front, so "9.9" shows as "¥9.9"; no number
            // formatting is done.
            row.put("price", "¥" + bill.getString("price"));
            row.put("time", bill.getString("time"));
            rows.add(row);
        }
        TextView empty = findViewById(R.id.m_empty_ll);
        empty.setText("暂无记录");
        // The empty text is shown only when the array had no entries, and is hidden otherwise.
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        ((ListView) findViewById(R.id.m_bill_lv)).setAdapter(new SimpleAdapter(this, rows, R.layout.adapter_bill,
                new String[]{"title", "price", "time"}, new int[]{R.id.m_title_tv, R.id.m_price_tv, R.id.m_time_tv}));
    }
}
