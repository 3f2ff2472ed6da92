/*
 * Shows the user's id, nickname and phone for editing, and saves them. save writes the trimmed
 * name and phone into the shared UserManager instance, then starts UserInfoUploader. On success it
 * toasts the returned message, posts a user-info refresh and closes; on failure it only toasts.
 */
package com.velbedor.pptsq.aiui.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hwangjr.rxbus.RxBus;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.network.UserInfoUploader;
import com.velbedor.pptsq.rxbus.RefreshEvent;

/** The user's data: shown, edited, saved through UserInfoUploader (1005). */
public class UserInfoActivity extends Activity {
    private EditText nameEt;
    private EditText phoneEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        UserManager user = UserManager.getInstance();
        ((TextView) findViewById(R.id.m_userinfo_tv)).setText(String.format("ID：%s", UserManager.userId));
        nameEt = findViewById(R.id.m_user_name_et);
        phoneEt = findViewById(R.id.m_phone_et);
        nameEt.setText(user.nickname);
        phoneEt.setText(user.telephone);
        findViewById(R.id.m_save_tv).setOnClickListener(v -> save());
    }

    private void save() {
        String name = nameEt.getText().toString().trim();
        // Only the name is required; an empty phone field is saved as an empty string.
        if (name.isEmpty()) {
            Toast.makeText(this, getString(R.string.请输入用户名), Toast.LENGTH_SHORT).show();
            return;
        }
        UserManager user = UserManager.getInstance();
        // Name and nickname take the same value. The fields are set before the upload starts, and
        // a failed upload does not put the old values back.
        user.name = name;
        user.nickname = name;
        user.telephone = phoneEt.getText().toString().trim();
        new UserInfoUploader(this).upload(new UserInfoUploader.Callback() {
            @Override
            public void onFailed(String message) {
                Toast.makeText(UserInfoActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String message) {
                Toast.makeText(UserInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                // Screens listening for the refresh tag reload the user's data after this.
                RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                finish();
            }
        });
    }
}
