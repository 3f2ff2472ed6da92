/*
 * Fills the about screen with the app name from its string resource and a version line: a label
 * resource followed by the name that Utils.getVersionName() returns.
 */
package com.velbedor.pptsq.aiui.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.utils.Utils;

/** The app's name and version. */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.m_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.m_version_num_tv)).setText(getString(R.string.版本号_) + Utils.getVersionName());
    }
}
