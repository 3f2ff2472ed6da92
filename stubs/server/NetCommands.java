// Part of the stand-in backend (see StandInServer): the network layer's commands - token (1106), user info
// upload (1005), and the checks every {code,message,data} request passes (ban: 406, flagged words).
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
}
