/*
 * Builds an ACTION_SEND intent for a file in CommonConfig's works folder, limits it to WeChat for
 * ExportToWX, and starts it from the held activity. When no app can take it, a toast is shown
 * instead.
 */
package com.velbedor.pptsq.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.network.bean.RecordData;
import com.velbedor.pptsq.utils.CommonConfig;

import java.io.File;

/** Hands a file of the works folder to another app. */
public class ExportManager {
    public enum ExportType {
        ExportToWX
    }

    private static final String WX_PACKAGE = "com.tencent.mm";
    private final Activity activity;

    private ExportManager(Activity activity) {
        this.activity = activity;
    }

    public static ExportManager getInstance(Activity activity) {
        // Each call makes a new manager bound to the given activity.
        return new ExportManager(activity);
    }

    public void export(ExportType type, RecordData data) {
        // The file name comes from the record's getTxtFileName and is joined to the works path.
        // Whether the file exists is not checked here.
        File file = new File(CommonConfig.getWorksPath(), data.getTxtFileName());
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("application/vnd.openxmlformats-officedocument.presentationml.presentation")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (type == ExportType.ExportToWX) {
            send.setPackage(WX_PACKAGE);
        }
        // Checking first avoids the ActivityNotFoundException that startActivity throws when no
        // matching app is installed.
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, R.string.请先安装微信, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(send);
    }
}
