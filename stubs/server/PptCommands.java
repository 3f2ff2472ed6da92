// Part of the stand-in backend (see StandInServer): the outline streams of AiPptApiClient (PPT creation). Each
// builds a chaptered markdown outline ("# title", "## chapter", "### section", "- point") from the request's own
// words and sends it line by line as server-sent events of ChatInfo JSON, then "[DONE]". Only a signed-in user may
// stream; one who is not VIP spends a free use (AccountCommands.FREE_USES) per outline and is refused after them.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PptCommands {
    private PptCommands() {
    }

    static void register() {
        for (String cmd : new String[]{"1055", "1070", "1071", "1080", "1082", "1086", "1087", "1088"}) {
            StandInServer.command(cmd, PptCommands::stream);
        }
    }

    private static void stream(StandInServer.Exchange ex) throws Exception {
        State.User u = ex.user();
        if (u == null) {
            ex.event(answer(401, "请先登录", null));
            return;
        }
        if (u.vipEnd <= System.currentTimeMillis() / 1000) {
            if (State.trialsUsed(u.userid, "free") >= AccountCommands.FREE_USES) {
                ex.event(answer(406, "免费次数已用完，请开通会员", null));
                return;
            }
            State.useTrial(u.userid, "free");
        }
        List<String> lines = outline(ex);
        if (lines.isEmpty()) {
            ex.event(answer(400, "没有可生成大纲的内容", null));
            return;
        }
        for (String line : lines) {
            ex.event(answer(200, "success", line + "\n"));
        }
        ex.event("[DONE]");
    }

    private static String answer(int code, String message, String outputContent) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (outputContent != null) {
            JsonObject data = new JsonObject();
            data.addProperty("outputContent", outputContent);
            o.add("data", data);
        }
        return o.toString();
    }

    static List<String> outline(StandInServer.Exchange ex) {
        Map<String, String> conditions = conditions(ex.param);
        switch (ex.cmd) {
            case "1071":
                return fromMarkdown(ex.str("outlineText"));
            case "1082":
                return yearEnd(ex);
            case "1086":
                return courseware(ex.str("content"), conditions);
            default:
                break;
        }
        String longText = ex.str("longText");
        if (!longText.trim().isEmpty()) {
            return fromText(longText, conditions.get("type"));
        }
        if (!ex.str("outlineText").trim().isEmpty()) {
            return fromMarkdown(ex.str("outlineText"));
        }
        List<String> words = new ArrayList<>();
        for (String w : conditions.values()) {
            if (!w.trim().isEmpty()) words.add(w.trim());
        }
        if (words.isEmpty() && !ex.str("content").trim().isEmpty()) {
            words.add(ex.str("content").trim());
        }
        return words.isEmpty() ? new ArrayList<>() : topic(words.get(0), words.subList(1, words.size()));
    }

    /** conditionsMap's entries, or the conditions list as "1", "2", ... */
    private static Map<String, String> conditions(JsonObject param) {
        Map<String, String> map = new LinkedHashMap<>();
        JsonElement m = param.get("conditionsMap");
        if (m != null && m.isJsonObject()) {
            m.getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString()));
        }
        JsonElement l = param.get("conditions");
        if (l != null && l.isJsonArray()) {
            int i = 0;
            for (JsonElement e : l.getAsJsonArray()) {
                map.put(String.valueOf(++i), e.isJsonNull() ? "" : e.getAsString());
            }
        }
        return map;
    }

    /** The user's own markdown outline, its marks normalised; a first line that is no title becomes the title. */
    static List<String> fromMarkdown(String text) {
        List<String> lines = new ArrayList<>();
        for (String raw : text.split("\n")) {
            String t = raw.trim();
            if (t.isEmpty()) {
                continue;
            }
            int level = 0;
            while (level < t.length() && t.charAt(level) == '#') level++;
            String title = t.replaceAll("^[#\\-*\\s]+", "").trim();
            if (title.isEmpty()) {
                continue;
            }
            if (lines.isEmpty() || level == 1) {
                lines.add("# " + title);
            } else if (level == 2) {
                lines.add("## " + title);
            } else if (level >= 3) {
                lines.add("### " + title);
            } else {
                lines.add("- " + title);
            }
        }
        return lines;
    }

    /** A text's outline: its first sentence (or the given kind) titles it, paragraphs make chapters, sentences sections. */
    static List<String> fromText(String text, String kind) {
        List<String> lines = new ArrayList<>();
        List<String> paragraphs = new ArrayList<>();
        for (String p : text.split("\n+")) {
            if (!p.trim().isEmpty()) paragraphs.add(p.trim());
        }
        List<String> first = sentences(paragraphs.get(0));
        lines.add("# " + shorten(kind == null || kind.isEmpty() ? first.get(0) : first.get(0) + " " + kind));
        if (paragraphs.size() == 1) {
            paragraphs = new ArrayList<>(first.subList(Math.min(1, first.size() - 1), first.size()));
        }
        for (String p : paragraphs) {
            List<String> s = sentences(p);
            lines.add("## " + shorten(s.get(0)));
            for (int i = 1; i < s.size(); i++) {
                lines.add("### " + shorten(s.get(i)));
                for (String clause : s.get(i).split("[，,；;]")) {
                    if (!clause.trim().isEmpty() && !clause.trim().equals(s.get(i))) lines.add("- " + shorten(clause.trim()));
                }
            }
        }
        return lines;
    }

    private static List<String> sentences(String text) {
        List<String> list = new ArrayList<>();
        for (String s : text.split("[。！？!?]+")) {
            if (!s.trim().isEmpty()) list.add(s.trim());
        }
        if (list.isEmpty()) list.add(text.trim());
        return list;
    }

    /** A topic's outline: chapters and sections around the topic, the extra words (answers) as points. */
    static List<String> topic(String topic, List<String> extra) {
        List<String> lines = new ArrayList<>();
        lines.add("# " + topic);
        String[] chapters = {"认识" + topic, topic + "的现状与问题", topic + "的方法与实践", topic + "的总结与展望"};
        String[][] sections = {{"背景", "意义"}, {"现状", "问题"}, {"方法", "案例"}, {"总结", "展望"}};
        for (int c = 0; c < chapters.length; c++) {
            lines.add("## " + chapters[c]);
            for (String s : sections[c]) {
                lines.add("### " + topic + "的" + s);
                lines.add("- " + (c < extra.size() ? extra.get(c) : topic) + s + "要点");
            }
        }
        return lines;
    }

    private static List<String> courseware(String topic, Map<String, String> c) {
        List<String> lines = new ArrayList<>();
        String who = (c.getOrDefault("grade", "") + c.getOrDefault("course", "")).trim();
        lines.add("# " + (who.isEmpty() ? topic : who + "：" + topic));
        lines.add("## 教学目标");
        lines.add("### " + (c.getOrDefault("teachingPurpose", "").isEmpty() ? "理解" + topic : c.get("teachingPurpose")));
        lines.add("## 导入：走进" + topic);
        lines.add("### " + topic + "从哪里来");
        lines.add("## 新课讲授：" + topic);
        lines.add("### " + (c.getOrDefault("teachingContent", "").isEmpty() ? topic + "的要点" : c.get("teachingContent")));
        lines.add("- " + topic + "的例子");
        lines.add("## 课堂练习");
        lines.add("### 用" + topic + "解决问题");
        lines.add("## 课堂小结");
        lines.add("### 今天我们学习了" + topic);
        return lines;
    }

    private static List<String> yearEnd(StandInServer.Exchange ex) {
        List<String> lines = new ArrayList<>();
        lines.add("# " + ex.str("job") + "年终总结");
        String[][] parts = {{"工作成绩", "achievement"}, {"挑战与应对", "challenge"}, {"成长与收获", "experience"}, {"来年计划", "prospect"}};
        for (String[] p : parts) {
            if (!ex.str(p[1]).trim().isEmpty()) {
                lines.add("## " + p[0]);
                for (String s : sentences(ex.str(p[1]))) {
                    lines.add("### " + shorten(s));
                }
            }
        }
        return lines;
    }

    private static String shorten(String s) {
        return s.length() > 30 ? s.substring(0, 30) : s;
    }
}
