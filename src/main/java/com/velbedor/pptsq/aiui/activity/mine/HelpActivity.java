/*
 * Opens a web page under a given title. start packs the title and URL into intent extras, and
 * onCreate reads them back.
 */
package com.velbedor.pptsq.aiui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velbedor.pptsq.R;

/** Shows a page (privacy policy, user terms, agreements) under its title. */
public class HelpActivity extends Activity {

    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.m_wv);
        // Setting a plain WebViewClient makes links in the page load inside this WebView instead
        // of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
