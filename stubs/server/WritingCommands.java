// Part of the stand-in backend (see StandInServer): the writing tools - the usage quota (1040), the generated text of
// a tool's form (1038, streamed) and the rewrite of a text (1020, streamed), built from the request's own fields.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WritingCommands {
    private WritingCommands() {
    }

    /** Writing-tool uses a VIP has per day. */
    public static final int DAILY_USES = 20;
    private static final String[][] SYNONYMS = {{"我们", "咱们"}, {"非常", "十分"}, {"因为", "由于"}, {"所以", "因此"},
            {"但是", "不过"}, {"重要", "关键"}, {"提高", "提升"}, {"方法", "方式"}, {"可以", "能够"}, {"认为", "觉得"},
            {"发展", "进步"}, {"问题", "难题"}, {"使用", "运用"}, {"开始", "着手"}, {"很", "颇为"}};

    static void register() {
        StandInServer.command("1040", WritingCommands::quota);
        StandInServer.command("1038", WritingCommands::generate);
        StandInServer.command("1020", WritingCommands::rewrite);
    }

    /** The trial kind that counts a VIP's writing uses of today. */
    public static String dailyKind() {
        return "write-" + LocalDate.now();
    }

    /**
     * 1040: may the user use a writing tool now? A VIP has DAILY_USES a day (then limitedType 3); anyone else the
     * free uses (AccountCommands.FREE_USES, then limitedType 5). An allowed use is counted.
     */
    private static void quota(StandInServer.Exchange ex) throws Exception {
        State.User u = ex.user();
        if (u == null) {
            ex.fail("用户id不存在");
            return;
        }
        boolean vip = u.vipEnd > System.currentTimeMillis() / 1000;
        String kind = vip ? dailyKind() : "free";
        int allowed = vip ? DAILY_USES : AccountCommands.FREE_USES;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userType", vip ? 1 : 0);
        if (State.trialsUsed(u.userid, kind) >= allowed) {
            data.put("limitedType", vip ? 3 : 5);
        } else {
            State.useTrial(u.userid, kind);
            data.put("limitedType", 0);
        }
        ex.chat(200, "success", data);
    }

    /** 1038: a text from the form's answers (conditions, or conditionsMap), streamed a paragraph per event. */
    private static void generate(StandInServer.Exchange ex) throws Exception {
        if (ex.user() == null) {
            ex.fail("用户id不存在");
            return;
        }
        List<String> answers = new ArrayList<>();
        JsonElement list = ex.param.get("conditions");
        if (list != null && list.isJsonArray()) {
            list.getAsJsonArray().forEach(e -> answers.add(e.isJsonNull() ? "" : e.getAsString().trim()));
        }
        JsonElement map = ex.param.get("conditionsMap");
        if (map != null && map.isJsonObject()) {
            map.getAsJsonObject().entrySet().forEach(e -> answers.add(e.getValue().getAsString().trim()));
        }
        answers.removeIf(String::isEmpty);
        if (answers.isEmpty()) {
            ex.fail("请输入你想输入的内容！");
            return;
        }
        String topic = answers.get(0);
        List<String> parts = new ArrayList<>();
        parts.add("《" + topic + "》\n\n");
        parts.add("围绕「" + topic + "」" + (answers.size() > 1 ? "，结合" + String.join("、", answers.subList(1, answers.size())) + "的要求" : "")
                + "，本文分三部分展开。\n\n");
        parts.add("一、认识" + topic + "：" + topic + "是我们身边值得关注的话题，理解它的来龙去脉是写好这篇文章的起点。\n\n");
        parts.add("二、" + topic + "的要点：抓住核心、条理清晰、举例具体，让读者看得懂、记得住。\n\n");
        parts.add("三、结语：" + topic + "既需要思考，也需要行动，愿每位读者都能从中有所收获。");
        stream(ex, parts);
    }

    /** 1020: the text of "content" rewritten sentence by sentence (synonyms, else a lead-in), one event each. */
    private static void rewrite(StandInServer.Exchange ex) throws Exception {
        if (ex.user() == null) {
            ex.fail("用户id不存在");
            return;
        }
        String content = ex.str("content").trim();
        if (content.isEmpty()) {
            ex.fail("请输入你想输入的内容！");
            return;
        }
        List<String> parts = new ArrayList<>();
        for (String sentence : content.split("(?<=[。！？!?\\n])")) {
            if (sentence.trim().isEmpty()) {
                continue;
            }
            String rewritten = sentence;
            for (String[] pair : SYNONYMS) {
                rewritten = rewritten.replace(pair[0], pair[1]);
            }
            parts.add(rewritten.equals(sentence) ? "换句话说，" + sentence.trim() : rewritten);
        }
        stream(ex, parts);
    }

    /** Each piece as ChatInfo JSON {code:200, message, data:{outputContent: the piece}}, then "[DONE]". */
    private static void stream(StandInServer.Exchange ex, List<String> pieces) throws Exception {
        for (String piece : pieces) {
            JsonObject data = new JsonObject();
            data.addProperty("outputContent", piece);
            JsonObject o = new JsonObject();
            o.addProperty("code", 200);
            o.addProperty("message", "success");
            o.add("data", data);
            ex.event(o.toString());
        }
        ex.event("[DONE]");
    }
}
