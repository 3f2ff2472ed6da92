/*
 * Streams a URL into saveDir/fileName on a new thread named "download", reports progress
 * percentages only when they change, and posts every listener call to the main thread. A failure
 * deletes the partial file and reports the exception's message, or its toString when the message
 * is null.
 */
package com.velbedor.pptsq.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a URL into a folder on a worker thread; the listener hears progress and the end on the main thread. */
public class DownloadUtil {
    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloadFailed(String message);

        /** 0..100 */
        default void onDownloading(int progress) {
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void download(String url, String saveDir, String fileName, OnDownloadListener listener) {
        new Thread(() -> {
            File file = new File(saveDir, fileName);
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                // Asking for the length opens the connection; -1 means the length is unknown, and
                // then every progress value stays 0.
                long total = conn.getContentLengthLong();
                // The folder is made only after the connection answers, and before the file is
                // opened for writing.
                new File(saveDir).mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int shown = -1;
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // Integer percent of the bytes so far, e.g. 8192 of 200000 bytes gives
                        // 819200 / 200000 = 4.
                        int p = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posting only on change means at most about 101 progress messages, not
                        // one for every 8 KB read.
                        if (p != shown) {
                            shown = p;
                            MAIN.post(() -> listener.onDownloading(p));
                        }
                    }
                } finally {
                    conn.disconnect();
                }
                // 100 is always sent right before success, even when the length was unknown and
                // progress stayed at 0.
                MAIN.post(() -> {
                    listener.onDownloading(100);
                    listener.onDownloadSuccess(file);
                });
            } catch (Exception e) {
                // Removes whatever was partly written, so a failed download leaves no file behind.
                file.delete();
                String msg = e.getMessage() == null ? e.toString() : e.getMessage();
                MAIN.post(() -> listener.onDownloadFailed(msg));
            }
        }, "download").start();
    }
}
