/*
 * Inflates fragment_ppt_webview and keeps its WebView, load bar, loading layout and ProgressWheel
 * as fields, each looked up once by id. Callers build it only through inflate and give getRoot to
 * the fragment.
 */
package com.velbedor.pptsq.aiui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.velbedor.pptsq.R;

/** Views of fragment_ppt_webview: the page, its load bar and the "generating" overlay. */
public final class PptPreviewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final WebView webView;

    @NonNull
    public final View webProgressBar;

    @NonNull
    public final View loadingLayout;

    @NonNull
    public final ProgressWheel progressWheel;

    private PptPreviewBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.webView = rootView.findViewById(R.id.m_wv);
        this.webProgressBar = rootView.findViewById(R.id.m_progress_bp);
        this.loadingLayout = rootView.findViewById(R.id.loading_layout);
        this.progressWheel = rootView.findViewById(R.id.m_progress_wheel);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PptPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached still gives the root the parent's layout params; adding it by hand
        // only when attachToParent is true keeps one way of attaching.
        View root = inflater.inflate(R.layout.fragment_ppt_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PptPreviewBinding(root);
    }
}
