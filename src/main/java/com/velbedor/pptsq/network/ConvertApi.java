/*
 * Runs each server conversion on its own background thread and reports back through a Handler on
 * the main looper. convert starts a task with a POST, then polls the status endpoint once a second
 * while the reply has status "0" and a state other than "Success", posting each progress value.
 * deliver then maps the final reply to onFailure for a non-zero status, onSuccess for state
 * Success, or onError for any other state. queryStatus does one GET with the same mapping, and any
 * exception on the worker thread becomes onError("-1", ...).
 */
package com.velbedor.pptsq.network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The server's conversion tasks: start one for an uploaded file, follow it, hand back the result's address (main thread). */
public class ConvertApi {

    public interface TaskCallback {
        void onSuccess(String fileUrl);

        void onFailure(String msg);

        /** code "Doing": still running. */
        void onError(String code, String msg);

        default void onProgress(double value) {
        }
    }

    /** One look at a task: onSuccess when done, onError("Doing", ...) while it runs. */
    public static void queryStatus(String taskId, TaskCallback callback) {
        // The taskId goes into the query as given; only the source path in convert is URL-encoded.
        run(callback, main -> deliver(request("GET", "/convert/status?taskId=" + taskId), callback, main));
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

    /** Converts the uploaded file at path and follows the task (once a second) to its end. */
    private static void convert(String path, String convertType, TaskCallback callback) {
        run(callback, main -> {
            JSONObject reply = request("POST", "/convert/start?type=" + convertType + "&source=" + URLEncoder.encode(path, "UTF-8"));
            String taskId = reply.optString("taskId");
            // The loop ends on a non-zero status or on Success, and the last reply goes to
            // deliver. Example: the POST answers Doing, then the polls answer Doing and Success,
            // giving two sleeps, two progress posts and then onSuccess.
            while ("0".equals(reply.optString("status")) && !"Success".equals(reply.optString("state"))) {
                // An InterruptedException here leaves the loop through run's catch and is reported
                // as onError("-1", ...).
                Thread.sleep(1000);
                reply = request("GET", "/convert/status?taskId=" + taskId);
                // A missing progress value counts as 0; each iteration's value is a fresh local,
                // so the posted lambda captures that iteration's number.
                double progress = reply.optDouble("progress", 0);
                main.post(() -> callback.onProgress(progress));
            }
            deliver(reply, callback, main);
        });
    }

    /**
     * Like Runnable but allowed to throw, so the body can call checked IO and JSON methods
     * directly.
     */
    private interface Work {
        void run(Handler main) throws Exception;
    }

    /**
     * The Handler is bound to the main looper whatever thread calls this, so every post from the
     * worker lands on the UI thread.
     */
    private static void run(TaskCallback callback, Work work) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                work.run(main);
            } catch (Exception e) {
                main.post(() -> callback.onError("-1", "转换失败：" + e));
            }
        }, "convert").start();
    }

    private static void deliver(JSONObject reply, TaskCallback callback, Handler main) {
        String msg = reply.optString("descinfo");
        String state = reply.optString("state");
        main.post(() -> {
            if (!"0".equals(reply.optString("status"))) {
                callback.onFailure(msg);
            } else if ("Success".equals(state)) {
                callback.onSuccess(reply.optString("fileUrl"));
            } else {
                callback.onError(state, msg);
            }
        });
    }

    private static JSONObject request(String method, String pathAndQuery) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(AiPptApiClient.BASE_URL + pathAndQuery).openConnection();
        conn.setRequestMethod(method);
        // Codes of 400 and up read the error stream, so the server's JSON error body is still
        // parsed and delivered; a body that is not JSON throws and ends in onError("-1", ...).
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            // Disconnect runs even when reading or parsing fails.
            conn.disconnect();
        }
    }
}
