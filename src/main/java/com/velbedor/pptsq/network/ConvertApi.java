package com.velbedor.pptsq.network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The server's conversion tasks: start one for an uploaded file, follow its status, and hand back
 * the converted file's download address. Callbacks come on the main thread.
 */
public class ConvertApi {
    private static final long POLL_MS = 1000;
    private static final int MAX_POLLS = 300;

    public interface TaskCallback {
        void onSuccess(String fileUrl);

        void onFailure(String msg);

        /** code "Doing": the task is still running. */
        void onError(String code, String msg);

        /** Fraction done, 0..1. */
        default void onProgress(double value) {
        }
    }

    /** One look at a task: onSuccess when done, onError("Doing", ...) while it runs. */
    public static void queryStatus(String taskId, TaskCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                deliver(status(taskId), callback, main);
            } catch (Exception e) {
                main.post(() -> callback.onError("-1", message(e)));
            }
        }, "convert-status").start();
    }

    public static void downloadImage(String path, String convertType, TaskCallback callback) {
        convert(path, convertType, callback);
    }

    public static void downloadPdf(String path, String convertType, TaskCallback callback) {
        convert(path, convertType, callback);
    }

    public static void downloadPpt(int type, String path, String convertType, TaskCallback callback) {
        convert(path, convertType, callback);
    }

    /** Starts converting the uploaded file at path and waits for the result. */
    private static void convert(String path, String convertType, TaskCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JSONObject started = request("POST", "/convert/start?type=" + URLEncoder.encode(convertType, "UTF-8")
                        + "&source=" + URLEncoder.encode(path, "UTF-8"));
                if (!"0".equals(started.optString("status"))) {
                    String msg = started.optString("descinfo");
                    main.post(() -> callback.onFailure(msg));
                    return;
                }
                String taskId = started.getString("taskId");
                for (int i = 0; i < MAX_POLLS; i++) {
                    JSONObject reply = status(taskId);
                    if (!"Doing".equals(reply.optString("state")) || !"0".equals(reply.optString("status"))) {
                        deliver(reply, callback, main);
                        return;
                    }
                    double progress = reply.optDouble("progress", 0);
                    main.post(() -> callback.onProgress(progress));
                    Thread.sleep(POLL_MS);
                }
                main.post(() -> callback.onError("timeout", "转换超时，请重试"));
            } catch (Exception e) {
                main.post(() -> callback.onError("-1", message(e)));
            }
        }, "convert").start();
    }

    private static JSONObject status(String taskId) throws Exception {
        return request("GET", "/convert/status?taskId=" + URLEncoder.encode(taskId, "UTF-8"));
    }

    private static void deliver(JSONObject reply, TaskCallback callback, Handler main) {
        String msg = reply.optString("descinfo");
        if (!"0".equals(reply.optString("status"))) {
            main.post(() -> callback.onFailure(msg));
        } else if ("Success".equals(reply.optString("state"))) {
            String fileUrl = reply.optString("fileUrl");
            main.post(() -> callback.onSuccess(fileUrl));
        } else {
            String state = reply.optString("state");
            main.post(() -> callback.onError(state, msg));
        }
    }

    private static JSONObject request(String method, String pathAndQuery) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(AiPptApiClient.BASE_URL + pathAndQuery).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            return new JSONObject(readAll(in));
        } finally {
            conn.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream body = in) {
            byte[] buf = new byte[8192];
            for (int n; (n = body.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String message(Exception e) {
        return "转换失败：" + (e.getMessage() == null ? e.toString() : e.getMessage());
    }
}
