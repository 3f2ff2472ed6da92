// Part of the stand-in backend (see StandInServer): the network layer's commands - token (1106), user info
// upload (1005), the checks every {code,message,data} request passes (ban: 406, flagged words), and the outline
// streams of AiPptApiClient, built from the request's own words.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NetCommands {
    private NetCommands() {
    }

    static void register() {
        StandInServer.command("1106", NetCommands::token);
        StandInServer.command("1005", NetCommands::uploadUserInfo);
        for (String cmd : new String[]{"1087", "1071", "1055", "1082", "1086", "1056", "1080", "1076", "1070", "1085", "1088"}) {
            StandInServer.command(cmd, NetCommands::streamOutline);
        }
    }

    /** Checks made before any command of the {code, message, data} APIs; true when it answered. */
    static boolean intercept(StandInServer.Exchange ex) throws Exception {
        if (ex.v1) {
            return false;
        }
        State.User user = ex.user();
        if (user != null && user.banned && !ex.encrypted) {
            ex.chat(406, "账号已被限制使用", null);
            return true;
        }
        String text = ex.param.toString();
        List<String> found = new ArrayList<>();
        for (String word : State.flagged()) {
            if (text.contains(word)) {
                found.add(word);
            }
        }
        if (found.isEmpty()) {
            return false;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("illegalTexts", found);
        if (!ex.encrypted) {
            ex.chat(200, "内容含有敏感词", data);
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("code", 417);
            o.addProperty("message", "内容含有敏感词");
            o.add("data", new Gson().toJsonTree(data));
            ex.event(o.toString());
        }
        return true;
    }

    /** 1106: an access token valid for two hours, for the user (or device) asking. */
    private static void token(StandInServer.Exchange ex) throws Exception {
        String owner = ex.userId().isEmpty() ? ex.base.has("deviceid") ? ex.base.get("deviceid").getAsString() : "" : ex.userId();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", State.newSession(owner));
        answer.put("expires_time", System.currentTimeMillis() + 2 * 3600_000L);
        ex.v1("0", "成功", answer);
    }

    /** 1005: stores the signed-in user's name, sex and contacts. */
    private static void uploadUserInfo(StandInServer.Exchange ex) throws Exception {
        State.User u = ex.user();
        if (u == null) {
            ex.v1("1", "用户id不存在", null);
            return;
        }
        u.name = ex.str("name");
        u.sex = ex.str("sex");
        u.qq = ex.str("qq");
        u.telephone = ex.str("telephone");
        u.weixin = ex.str("weixin");
        u.email = ex.str("email");
        u.photo = ex.str("photo");
        ex.v1("0", "资料已保存", null);
    }

    /**
     * The outline commands: streams a markdown outline ("# title", "## n. chapter", "### n.m section"), one line
     * per event as ChatInfo JSON {code:200, message, data:{outputContent: the line}}, then "[DONE]".
     */
    private static void streamOutline(StandInServer.Exchange ex) throws Exception {
        for (String line : outline(ex)) {
            JsonObject data = new JsonObject();
            data.addProperty("outputContent", line + "\n");
            JsonObject o = new JsonObject();
            o.addProperty("code", 200);
            o.addProperty("message", "success");
            o.add("data", data);
            ex.event(o.toString());
        }
        ex.event("[DONE]");
    }

    static List<String> outline(StandInServer.Exchange ex) {
        List<String> lines = new ArrayList<>();
        String outlineText = ex.str("outlineText");
        if (!outlineText.isEmpty()) {
            int chapter = 0;
            int section = 0;
            for (String raw : outlineText.split("\n")) {
                String t = raw.replaceAll("^[#\\s\\d.、]+", "").trim();
                if (t.isEmpty()) {
                    continue;
                }
                if (lines.isEmpty()) {
                    lines.add("# " + t);
                } else if (raw.trim().startsWith("###") || raw.startsWith(" ") || raw.startsWith("\t")) {
                    lines.add("### " + chapter + "." + (++section) + " " + t);
                } else {
                    lines.add("## " + (++chapter) + ". " + t);
                    section = 0;
                }
            }
            return lines;
        }
        String longText = ex.str("longText");
        if (!longText.isEmpty() || ex.str("content").length() > 40) {
            String text = longText.isEmpty() ? ex.str("content") : longText;
            List<String> sentences = new ArrayList<>();
            for (String s : text.split("[。！？!?\\n]+")) {
                if (!s.trim().isEmpty()) {
                    sentences.add(s.trim());
                }
            }
            lines.add("# " + shorten(sentences.get(0)));
            int chapter = 0;
            for (int i = 1; i < sentences.size(); i += 2) {
                lines.add("## " + (++chapter) + ". " + shorten(sentences.get(i)));
                if (i + 1 < sentences.size()) {
                    lines.add("### " + chapter + ".1 " + shorten(sentences.get(i + 1)));
                }
            }
            return lines;
        }
        if (!ex.str("job").isEmpty()) {
            lines.add("# " + ex.str("job") + "年终总结");
            String[][] parts = {{"工作成绩", "achievement"}, {"挑战与应对", "challenge"}, {"成长与收获", "experience"}, {"来年计划", "prospect"}};
            int chapter = 0;
            for (String[] p : parts) {
                if (!ex.str(p[1]).isEmpty()) {
                    lines.add("## " + (++chapter) + ". " + p[0]);
                    lines.add("### " + chapter + ".1 " + shorten(ex.str(p[1])));
                }
            }
            return lines;
        }
        String topic = ex.str("content").trim();
        lines.add("# " + topic);
        String[] chapters = {"认识" + topic, topic + "的现状", topic + "的关键方法", topic + "的展望"};
        String[] sections = {"是什么", "为什么重要", "怎样做"};
        for (int c = 0; c < chapters.length; c++) {
            lines.add("## " + (c + 1) + ". " + chapters[c]);
            for (int s = 0; s < 2; s++) {
                lines.add("### " + (c + 1) + "." + (s + 1) + " " + topic + sections[(c + s) % sections.length]);
            }
        }
        return lines;
    }

    private static String shorten(String s) {
        return s.length() > 24 ? s.substring(0, 24) : s;
    }
}
