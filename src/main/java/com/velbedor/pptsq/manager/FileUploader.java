/*
 * Checks that a file exists at the given path, then hands it to DocumentExporter and turns the
 * export's finish into ResponseCallback's onSuccess or onFailed. Upload progress is ignored.
 */
package com.velbedor.pptsq.manager;

import android.content.Context;

import java.io.File;

import com.velbedor.pptsq.export.DocumentExporter;
import com.velbedor.pptsq.export.ExportCallback;
import com.velbedor.pptsq.utils.FileUtil;

import callback.ResponseCallback;

/**
 * Uploads a file of the device to the server; onSuccess gets the uploaded file's address,
 * onFailed the reason.
 */
public class FileUploader {
    private static final FileUploader INSTANCE = new FileUploader();

    public static FileUploader getInstance(Context context) {
        return INSTANCE;
    }

    /** Sends the file at path under the name uuid (keeping its extension); no file: onFailed at once. */
    public void upload(Context context, String path, String uuid, ResponseCallback callback) {
        // This failure is reported at once on the caller's thread. All later results arrive on the
        // main thread through DocumentExporter.
        if (path == null || !new File(path).isFile()) {
            callback.onFailed("请先选择要上传的文件");
            return;
        }
        // The server name is uuid, then a dot, then whatever FileUtil.getExtensionName returns for
        // the path.
        DocumentExporter.getInstance(context).export(path, uuid, FileUtil.getExtensionName(path), new ExportCallback() {
            @Override
            public void onProgress(float value) {
            }

            @Override
            public void onFinish(boolean success, String msg, String url) {
                if (success) {
                    // On success the argument is the reply's url, which is null when the reply
                    // carries none.
                    callback.onSuccess(url);
                } else {
                    callback.onFailed(msg);
                }
            }
        });
    }
}
