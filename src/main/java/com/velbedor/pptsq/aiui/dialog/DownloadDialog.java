/*
 * Shows a progress dialog that cannot be cancelled and starts a DownloadUtil download into
 * CommonConfig.getWorksPath(). Progress goes to the bar and the label. On success or failure the
 * dialog closes before the caller's listener is told.
 */
package com.velbedor.pptsq.aiui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.utils.CommonConfig;
import com.velbedor.pptsq.utils.DownloadUtil;

import java.io.File;

import titles.DialogTitles;

/** Downloads a file into the works folder while a progress dialog shows how far it got. */
public class DownloadDialog {

    public static void download(Activity activity, String url, String fileName, DownloadUtil.OnDownloadListener listener) {
        CommonDialog.CommonDialogBuilder<?> builder = new CommonDialog.CommonDialogBuilder<>(activity)
                .setLayout(R.layout.dialog_download).setGravity(Gravity.CENTER).setTitle(DialogTitles.DOWNLOAD)
                .setCancelable(false).setCanceledOnTouchOutside(false);
        // The views can be looked up before show() because setLayout has already inflated them.
        ProgressBar bar = (ProgressBar) builder.findViewById(R.id.progress_bar);
        TextView text = (TextView) builder.findViewById(R.id.progress_tv);
        // Shown before the download starts, so the dismiss() in each callback always finds a
        // dialog.
        builder.show();
        // The caller's listener gets only success or failure; progress updates stay inside this
        // dialog.
        DownloadUtil.download(url, CommonConfig.getWorksPath(), fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloading(int progress) {
                bar.setProgress(progress);
                // For example, progress 42 sets the bar to 42 and the label to "42%".
                text.setText(progress + "%");
            }

            @Override
            public void onDownloadSuccess(File file) {
                builder.dismiss();
                listener.onDownloadSuccess(file);
            }

            @Override
            public void onDownloadFailed(String message) {
                builder.dismiss();
                listener.onDownloadFailed(message);
            }
        });
    }
}
