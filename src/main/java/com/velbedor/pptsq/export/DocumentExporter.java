/*
 * Each call starts a new thread that POSTs a local file's bytes to /convert/upload, with the name
 * in the query string. Progress after every written chunk and the single result are posted through
 * a main-looper Handler, so the callback never runs on the worker thread.
 */
package com.velbedor.pptsq.export;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velbedor.pptsq.network.AiPptApiClient;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Uploads a document to the server with its progress; the callback hears it all on the main thread. */
public class DocumentExporter {
    private static final DocumentExporter INSTANCE = new DocumentExporter();

    public static DocumentExporter getInstance(Context context) {
        return INSTANCE;
    }

    /** Sends the file at path as fileName.fileFormat; onFinish gets the uploaded file's address. */
    public void export(String path, String fileName, String fileFormat, ExportCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // The dot is joined before encoding: "my deck" and "pptx" give "my+deck.pptx".
                String name = URLEncoder.encode(fileName + "." + fileFormat, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) new URL(AiPptApiClient.BASE_URL + "/convert/upload?name=" + name).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                long total = new File(path).length();
                // The declared length is the file's size when the upload starts, so the body is
                // streamed without buffering, and the bytes written must match it.
                conn.setFixedLengthStreamingMode(total);
                try (InputStream in = new FileInputStream(path); OutputStream out = conn.getOutputStream()) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        // done counts the bytes sent so far. For a 20000-byte file, the 8192-byte
                        // chunks give 0.4096, 0.8192 and 1.0. Because value is a new local on each
                        // pass, the lambda can capture it.
                        float value = (done += n) / (float) total;
                        main.post(() -> callback.onProgress(value));
                    }
                }
                JSONObject reply = new JSONObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                // Only a status of "0" counts as success. url is null when the reply has none.
                boolean ok = "0".equals(reply.optString("status"));
                String msg = ok ? "上传成功" : "上传失败：" + reply.optString("descinfo");
                main.post(() -> callback.onFinish(ok, msg, reply.optString("url", null)));
            } catch (Exception e) {
                // Any failure, from opening the file to parsing the reply, ends in one
                // onFinish(false) with the exception text and no url.
                main.post(() -> callback.onFinish(false, "上传失败：" + e, null));
            }
        }, "export").start();
    }
}
