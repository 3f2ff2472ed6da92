// Part of the stand-in backend (see StandInServer): uploads and the files it hands out (/convert/upload, /convert/files/),
// the document summary 1066 built from an uploaded file's text, and conversion tasks (/convert/start, /convert/status)
// whose result is the upload's content under the target format's name.
package server;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ConvertCommands {
    private ConvertCommands() {
    }

    /** id -> {name, bytes} of each file held. */
    public static final Map<String, Object[]> FILES = new ConcurrentHashMap<>();
    /** task id -> {result url, status looks so far}. */
    static final Map<String, Object[]> TASKS = new ConcurrentHashMap<>();
    private static volatile String failNext;

    static void register() {
        StandInServer.path("/convert/", ConvertCommands::serve);
        StandInServer.command("1066", ConvertCommands::summary);
    }

    /** Makes the next upload fail with reason (a test's own call). */
    public static void failNext(String reason) {
        failNext = reason;
    }

    private static void serve(StandInServer.Exchange ex) throws Exception {
        String path = ex.path();
        Map<String, String> q = new HashMap<>();
        for (String pair : String.valueOf(ex.rawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        if (path.startsWith("/convert/files/")) {
            Object[] f = FILES.get(path.split("/")[3]);
            ex.bytes("application/octet-stream", (byte[]) f[1]);
        } else if (path.equals("/convert/upload")) {
            String reason = failNext;
            failNext = null;
            if (reason != null) {
                ex.v1("1", reason, null);
            } else {
                ex.v1("0", "上传成功", Map.of("url", store(q.get("name"), ex.raw)));
            }
        } else if (path.equals("/convert/start")) {
            Object[] f = byUrl(q.get("source"));
            String type = q.getOrDefault("type", "");
            if (f == null || !type.contains("2")) {
                ex.v1("1", f == null ? "源文件不存在" : "不支持的转换类型 " + type, null);
                return;
            }
            String name = ((String) f[0]).replaceAll("\\.[^.]*$", "") + "." + extension(type.substring(type.indexOf('2') + 1));
            String taskId = UUID.randomUUID().toString();
            TASKS.put(taskId, new Object[]{store(name, (byte[]) f[1]), 0});
            ex.v1("0", "", Map.of("taskId", taskId));
        } else {
            Object[] t = TASKS.get(q.getOrDefault("taskId", ""));
            if (t == null) {
                ex.v1("1", "任务不存在", null);
            } else if ((int) t[1] == 0) {
                t[1] = 1;
                ex.v1("0", "转换中", Map.of("state", "Doing", "progress", 0.5));
            } else {
                ex.v1("0", "转换成功", Map.of("state", "Success", "fileUrl", t[0]));
            }
        }
    }

    private static String store(String name, byte[] data) throws Exception {
        String id = UUID.randomUUID().toString().replace("-", "");
        FILES.put(id, new Object[]{name, data});
        return StandInServer.url() + "/convert/files/" + id + "/" + URLEncoder.encode(name, "UTF-8");
    }

    private static Object[] byUrl(String url) {
        String[] parts = String.valueOf(url).split("/convert/files/");
        return parts.length < 2 ? null : FILES.get(parts[1].split("/")[0]);
    }

    /** 1066: a summary of the uploaded document (param content = its address): its length and first sentences. */
    private static void summary(StandInServer.Exchange ex) throws Exception {
        Object[] f = byUrl(ex.str("content"));
        if (f == null) {
            ex.v1("1", "文件不存在，请重新上传", null);
            return;
        }
        String text = new String((byte[]) f[1], StandardCharsets.UTF_8).replaceAll("[\\p{Cntrl}&&[^\\n]]|\\uFFFD", " ").trim();
        List<String> sentences = Stream.of(text.split("[。！？!?\\n]+")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
        if (sentences.isEmpty()) {
            ex.v1("1", "文档中没有可总结的文字", null);
            return;
        }
        StringBuilder sb = new StringBuilder("文档共" + text.length() + "字，" + sentences.size() + "句。要点：");
        for (int i = 0; i < Math.min(3, sentences.size()); i++) {
            sb.append('\n').append(i + 1).append(". ").append(sentences.get(i));
        }
        ex.v1("0", "", Map.of("data", Map.of("results", sb.toString())));
    }

    private static String extension(String target) {
        return Map.of("excel", "xlsx", "ppt", "pptx", "word", "docx", "img", "jpeg").getOrDefault(target, target);
    }
}
