// Part of the stand-in backend (see StandInServer): uploads (/convert/upload), the files it hands out
// (/convert/files/), the document summary 1066 built from an uploaded file's text, and conversion tasks
// (/convert/start, /convert/status) whose result is a file named for the target format, built from the upload.
package server;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ConvertCommands {
    private ConvertCommands() {
    }

    /** A file held by the server. */
    public static final class StoredFile {
        public final String name;
        public final byte[] data;

        StoredFile(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** A conversion: running until its status is asked once, then done (result) or failed (reason). */
    static final class Task {
        final String resultId;
        final String reason;
        int looks;

        Task(String resultId, String reason) {
            this.resultId = resultId;
            this.reason = reason;
        }
    }

    public static final Map<String, StoredFile> FILES = new ConcurrentHashMap<>();
    static final Map<String, Task> TASKS = new ConcurrentHashMap<>();
    /** A test's own call may make the next conversion fail with this reason (null: none). */
    private static volatile String failNext;

    static void register() {
        StandInServer.path("/convert/", ConvertCommands::serve);
        StandInServer.command("1066", ConvertCommands::summary);
    }

    /** Makes the next conversion task fail with reason (for tests). */
    public static void failNext(String reason) {
        failNext = reason;
    }

    private static void serve(StandInServer.Exchange ex) throws Exception {
        String path = ex.path();
        Map<String, String> q = query(ex.rawQuery());
        if (path.equals("/convert/upload")) {
            String name = q.getOrDefault("name", "file");
            ex.v1("0", "上传成功", Map.of("url", store(name, ex.raw)));
        } else if (path.startsWith("/convert/files/")) {
            StoredFile f = FILES.get(path.substring("/convert/files/".length()).split("/")[0]);
            if (f == null) {
                throw new java.io.FileNotFoundException(path);
            }
            ex.bytes("application/octet-stream", f.data);
        } else if (path.equals("/convert/start")) {
            start(ex, q.getOrDefault("type", ""), q.getOrDefault("source", ""));
        } else if (path.equals("/convert/status")) {
            status(ex, q.getOrDefault("taskId", ""));
        } else {
            ex.v1("1", "no such path " + path, null);
        }
    }

    private static String store(String name, byte[] data) throws Exception {
        String id = UUID.randomUUID().toString().replace("-", "");
        FILES.put(id, new StoredFile(name, data));
        return StandInServer.url() + "/convert/files/" + id + "/" + URLEncoder.encode(name, "UTF-8");
    }

    /** The stored file an address this server handed out points at, or null. */
    static StoredFile byUrl(String url) {
        int at = url.indexOf("/convert/files/");
        return at < 0 ? null : FILES.get(url.substring(at + "/convert/files/".length()).split("/")[0]);
    }

    /** 1066: a summary of the uploaded document (param content = its address). */
    private static void summary(StandInServer.Exchange ex) throws Exception {
        StoredFile f = byUrl(ex.str("content"));
        if (f == null) {
            ex.v1("1", "文件不存在，请重新上传", null);
            return;
        }
        String text = text(f.data);
        List<String> sentences = new ArrayList<>();
        for (String s : text.split("[。！？!?\\n]+|\\.\\s")) {
            if (!s.trim().isEmpty()) {
                sentences.add(s.trim());
            }
        }
        if (sentences.isEmpty()) {
            ex.v1("1", "文档中没有可总结的文字", null);
            return;
        }
        StringBuilder sb = new StringBuilder("文档共").append(text.trim().length())
                .append("字，").append(sentences.size()).append("句。要点：\n");
        for (int i = 0; i < Math.min(3, sentences.size()); i++) {
            sb.append(i + 1).append(". ").append(sentences.get(i)).append('\n');
        }
        ex.v1("0", "", Map.of("data", Map.of("results", sb.toString().trim())));
    }

    /** The readable text of a file: its UTF-8 text without control characters. */
    private static String text(byte[] data) {
        return new String(data, StandardCharsets.UTF_8).replaceAll("[\\p{Cntrl}&&[^\\n]]|\\uFFFD", " ");
    }

    private static void start(StandInServer.Exchange ex, String type, String source) throws Exception {
        StoredFile f = byUrl(source);
        int two = type.indexOf('2');
        if (f == null || two < 0) {
            ex.v1("1", f == null ? "源文件不存在" : "不支持的转换类型 " + type, null);
            return;
        }
        String reason = failNext;
        failNext = null;
        String resultId = null;
        if (reason == null) {
            String base = f.name.contains(".") ? f.name.substring(0, f.name.lastIndexOf('.')) : f.name;
            String url = store(base + "." + extension(type.substring(two + 1)), f.data);
            resultId = url.substring(url.indexOf("/convert/files/") + "/convert/files/".length()).split("/")[0];
        }
        String taskId = UUID.randomUUID().toString().replace("-", "");
        TASKS.put(taskId, new Task(resultId, reason));
        ex.v1("0", "", Map.of("taskId", taskId));
    }

    private static void status(StandInServer.Exchange ex, String taskId) throws Exception {
        Task t = TASKS.get(taskId);
        if (t == null) {
            ex.v1("1", "任务不存在", null);
        } else if (t.looks++ == 0) {
            ex.v1("0", "转换中", Map.of("state", "Doing", "progress", 0.5));
        } else if (t.reason != null) {
            ex.v1("1", t.reason, null);
        } else {
            StoredFile r = FILES.get(t.resultId);
            ex.v1("0", "转换成功", Map.of("state", "Success", "fileUrl",
                    StandInServer.url() + "/convert/files/" + t.resultId + "/" + URLEncoder.encode(r.name, "UTF-8")));
        }
    }

    private static String extension(String target) {
        switch (target) {
            case "excel": return "xlsx";
            case "ppt": return "pptx";
            case "word": return "docx";
            case "img": return "jpeg";
            default: return target;
        }
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new ConcurrentHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }
}
