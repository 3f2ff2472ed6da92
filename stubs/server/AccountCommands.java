// Part of the stand-in backend (see StandInServer): the account area - sign-in (1001; SMS codes 1090/1091 and the
// number behind a one-key token 1092 verify a phone first), VIP info (1002), bills (1003), redeem codes (1004),
// reports (1006), ban status (1007), logout (1008), customer-service messages (1009), privacy and terms pages.
// Redeem codes exist only when a test adds them (addRedeemCode); an SMS code is read with smsCode (the user's SMS).
package server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountCommands {
    private AccountCommands() {
    }

    /** Free uses a user has before VIP; each use the server counts as State.useTrial(userid, "free"). */
    public static final int FREE_USES = 3;
    /** sign-in account (authtype/authunionid) -> user id */
    private static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();
    /** user id -> the session of its current sign-in */
    private static final Map<String, String> ONLINE = new ConcurrentHashMap<>();
    private static final Map<String, Integer> COINS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    /** phones proven by an SMS code or a one-key token, each good for one SMS sign-in */
    private static final Set<String> VERIFIED = ConcurrentHashMap.newKeySet();
    /** unused redeem code -> VIP days */
    private static final Map<String, Integer> REDEEM_CODES = new ConcurrentHashMap<>();
    private static final Map<String, List<Map<String, String>>> REDEEMED = new ConcurrentHashMap<>();
    public static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> MESSAGES = new CopyOnWriteArrayList<>();

    static void register() {
        StandInServer.command("1001", AccountCommands::login);
        StandInServer.command("1002", AccountCommands::vipInfo);
        StandInServer.command("1003", AccountCommands::bills);
        StandInServer.command("1004", AccountCommands::redeem);
        StandInServer.command("1006", ex -> note(ex, REPORTS, "举报已提交"));
        StandInServer.command("1007", AccountCommands::banStatus);
        StandInServer.command("1008", AccountCommands::logout);
        StandInServer.command("1009", ex -> note(ex, MESSAGES, "反馈已提交"));
        StandInServer.command("1090", AccountCommands::sendSmsCode);
        StandInServer.command("1091", AccountCommands::checkSmsCode);
        StandInServer.command("1092", AccountCommands::phoneOfToken);
        StandInServer.path("/privacy", ex -> page(ex, "隐私政策", "我们只收集登录与制作作品所需的信息，不会出售您的个人信息。"));
        StandInServer.path("/user/statement", ex -> page(ex, "用户服务条款", "使用本应用即表示您同意遵守本条款。"));
    }

    public static void addRedeemCode(String code, int days) {
        REDEEM_CODES.put(code, days);
    }

    /** The code last sent to this phone by SMS, or null. */
    public static String smsCode(String telephone) {
        return SMS_CODES.get(telephone);
    }

    public static boolean isOnline(String userid) {
        return ONLINE.containsKey(userid);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static void login(StandInServer.Exchange ex) throws Exception {
        String type = ex.str("authtype");
        String unionid = ex.str("authunionid");
        if (type.isEmpty() || unionid.isEmpty()) {
            ex.fail("参数错误");
            return;
        }
        if (type.equals("SMS") && !VERIFIED.remove(ex.str("telephone"))) {
            ex.fail("请先验证手机号");
            return;
        }
        String userid = ACCOUNTS.computeIfAbsent(type + "/" + unionid, k -> {
            State.User u = State.createUser(ex.str("name"));
            u.sex = ex.str("sex");
            u.telephone = ex.str("telephone");
            u.photo = ex.str("photo");
            return u.userid;
        });
        State.User u = State.user(userid);
        String session = State.newSession(userid);
        ONLINE.put(userid, session);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userid", userid);
        user.put("sessionid", session);
        user.put("account", ex.str("authname"));
        user.put("username", u.name);
        user.put("nickname", u.name);
        user.put("name", u.name);
        user.put("sex", "m".equals(u.sex) ? 1 : "f".equals(u.sex) ? 2 : 0);
        user.put("qq", u.qq);
        user.put("telephone", u.telephone);
        user.put("weixin", u.weixin);
        user.put("email", u.email);
        user.put("photo", u.photo);
        user.put("coins", COINS.getOrDefault(userid, 0));
        ex.v1("0", "登录成功", Map.of("user", user));
    }

    private static void vipInfo(StandInServer.Exchange ex) throws Exception {
        State.User u = ex.user();
        if (u == null) {
            ex.fail("用户id不存在");
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("vipStatus", u.vipEnd > now ? "1" : "0");
        info.put("vipEndTime", u.vipEnd > 0 ? time(u.vipEnd * 1000) : "");
        info.put("trialCount", Math.max(0, FREE_USES - State.trialsUsed(u.userid, "free")));
        info.put("coins", COINS.getOrDefault(u.userid, 0));
        ex.v1("0", "成功", info);
    }

    /** Paid orders, then redeemed codes. */
    private static void bills(StandInServer.Exchange ex) throws Exception {
        State.User u = ex.user();
        if (u == null) {
            ex.fail("用户id不存在");
            return;
        }
        List<Map<String, String>> bills = new ArrayList<>();
        for (VipCommands.Order o : VipCommands.ordersOf(u.userid)) {
            if ("TRADE_SUCCESS".equals(o.status)) {
                bills.add(Map.of("title", o.product.name, "price", o.fee,
                        "time", time(Long.parseLong(o.outTradeNo.substring(0, 13)))));
            }
        }
        bills.addAll(REDEEMED.getOrDefault(u.userid, List.of()));
        ex.v1("0", "成功", Map.of("bills", bills));
    }

    private static void redeem(StandInServer.Exchange ex) throws Exception {
        State.User u = ex.user();
        if (u == null) {
            ex.fail("用户id不存在");
            return;
        }
        String code = ex.str("code");
        Integer days = REDEEM_CODES.remove(code);
        if (days == null) {
            ex.fail("兑换码无效或已被使用");
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        u.vipEnd = Math.max(u.vipEnd, now) + days * 86400L;
        REDEEMED.computeIfAbsent(u.userid, k -> new CopyOnWriteArrayList<>())
                .add(Map.of("title", "兑换码 " + code, "price", "0", "time", time(now * 1000)));
        ex.v1("0", "兑换成功，会员增加" + days + "天", null);
    }

    /** A report or a customer-service message, kept with who sent it. */
    private static void note(StandInServer.Exchange ex, List<Map<String, String>> into, String answer) throws Exception {
        if (ex.str("content").isEmpty()) {
            ex.fail("请填写问题描述");
            return;
        }
        into.add(Map.of("userid", ex.userId(), "content", ex.str("content"), "contact", ex.str("contact")));
        ex.v1("0", answer, null);
    }

    /** status "0": banned. */
    private static void banStatus(StandInServer.Exchange ex) throws Exception {
        State.User u = ex.user();
        Map<String, String> user = Map.of("userid", ex.userId(), "status", u != null && u.banned ? "0" : "1");
        ex.v1("0", "成功", Map.of("users", List.of(user)));
    }

    private static void logout(StandInServer.Exchange ex) throws Exception {
        if (!ONLINE.remove(ex.userId(), ex.str("sessionid"))) {
            ex.fail("用户未登录");
            return;
        }
        ex.v1("0", "已退出登录", null);
    }

    private static void sendSmsCode(StandInServer.Exchange ex) throws Exception {
        String phone = ex.str("telephone");
        if (!phone.matches("1\\d{10}")) {
            ex.fail("手机号格式不正确");
            return;
        }
        // The code is only stored for smsCode to read, and no text message goes out, unlike a real
        // SMS sign-in service.
        SMS_CODES.put(phone, String.format("%06d", new Random().nextInt(1_000_000)));
        ex.v1("0", "验证码已发送", null);
    }

    private static void checkSmsCode(StandInServer.Exchange ex) throws Exception {
        String phone = ex.str("telephone");
        String code = SMS_CODES.get(phone);
        if (code == null || !code.equals(ex.str("code"))) {
            ex.fail("验证码不正确");
            return;
        }
        SMS_CODES.remove(phone);
        VERIFIED.add(phone);
        ex.v1("0", "验证成功", null);
    }

    /** The carrier's answer for a one-key token: the number it was given for. */
    private static void phoneOfToken(StandInServer.Exchange ex) throws Exception {
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(ex.str("accessToken")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            decoded = "";
        }
        // The number is taken from the Base64 token text before its first '|', whereas a real
        // one-key login token is opaque and its number comes from the carrier's gateway service.
        String phone = decoded.contains("|") ? decoded.substring(0, decoded.indexOf('|')) : "";
        if (!phone.matches("\\+?\\d{5,15}")) {
            ex.fail("认证出错，请退出后重新登录");
            return;
        }
        VERIFIED.add(phone);
        ex.v1("0", "成功", Map.of("telephone", phone));
    }

    private static void page(StandInServer.Exchange ex, String title, String text) throws Exception {
        String html = "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text
                + "</p></body></html>";
        ex.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
