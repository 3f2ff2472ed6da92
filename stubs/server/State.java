// Part of the stand-in backend (see StandInServer): its users, sessions, trial counts and flagged words, in memory.
package server;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class State {
    private State() {
    }

    public static final class User {
        public final String userid;
        public String name = "";
        public String sex = "";
        public String qq = "";
        public String telephone = "";
        public String weixin = "";
        public String email = "";
        public String photo = "";
        public boolean banned;
        /** VIP until this time (seconds since the epoch); 0: never VIP. A paid order (VipCommands.markPaid) sets it. */
        public long vipEnd;

        User(String userid) {
            this.userid = userid;
        }
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger(100001);
    private static final Map<String, User> USERS = new ConcurrentHashMap<>();
    /** access token -> the user id (or device id) it was given to */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> TRIALS_USED = new ConcurrentHashMap<>();
    private static final Set<String> FLAGGED = Set.of("赌博", "毒品", "违禁词");

    /** A new user with a fresh numeric id. */
    public static User createUser(String name) {
        User u = new User(String.valueOf(NEXT_ID.getAndIncrement()));
        u.name = name;
        USERS.put(u.userid, u);
        return u;
    }

    public static User user(String userid) {
        return userid == null ? null : USERS.get(userid);
    }

    /** Makes an access token for whoever asks (user or device) and returns it. */
    public static String newSession(String owner) {
        String token = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(token, owner);
        return token;
    }

    public static String sessionOwner(String token) {
        return SESSIONS.get(token);
    }

    /** How many of a trial (e.g. "conversion_pdf2word") this user or device has used. */
    public static int trialsUsed(String who, String kind) {
        return TRIALS_USED.getOrDefault(who + "/" + kind, 0);
    }

    public static int useTrial(String who, String kind) {
        return TRIALS_USED.merge(who + "/" + kind, 1, Integer::sum);
    }

    public static Set<String> flagged() {
        return FLAGGED;
    }
}
