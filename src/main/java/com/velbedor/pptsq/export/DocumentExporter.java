package com.velbedor.pptsq.export;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velbedor.pptsq.network.AiPptApiClient;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Uploads a document to the server, telling its progress; the callback hears everything on the
 * main thread and gets the uploaded file's address at the end.
 */
public class DocumentExporter {
    private static final DocumentExporter INSTANCE = new DocumentExporter();

    public static DocumentExporter getInstance(Context context) {
        return INSTANCE;
    }

    /** Sends the file at path, named fileName.fileFormat on the server. */
    public void export(String path, String fileName, String fileFormat, ExportCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = new File(path);
            try {
                String name = URLEncoder.encode(fileName + "." + fileFormat, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) new URL(AiPptApiClient.BASE_URL + "/convert/upload?name=" + name).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                long total = file.length();
                conn.setFixedLengthStreamingMode(total);
                try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        float value = total == 0 ? 1f : done / (float) total;
                        main.post(() -> callback.onProgress(value));
                    }
                }
                JSONObject reply = new JSONObject(read(conn));
                conn.disconnect();
                if ("0".equals(reply.optString("status"))) {
                    String url = reply.getString("url");
                    main.post(() -> callback.onFinish(true, "上传成功", url));
                } else {
                    String msg = "上传失败：" + reply.optString("descinfo");
                    main.post(() -> callback.onFinish(false, msg, null));
                }
            } catch (Exception e) {
                String msg = "上传失败：" + (e.getMessage() == null ? e.toString() : e.getMessage());
                main.post(() -> callback.onFinish(false, msg, null));
            }
        }, "export").start();
    }

    private static String read(HttpURLConnection conn) throws java.io.IOException {
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream body = in) {
            byte[] buf = new byte[8192];
            for (int n; (n = body.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
