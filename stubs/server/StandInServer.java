// Stand-in for the app's backend, which can't be had: a plain JDK HttpServer on 127.0.0.1 holding its state in memory.
//
// Requests, as the app sends them:
//   POST /ppt/api.php?c=N...        JSON {cmd: CmdEncoder.encodeCmd(N), param:{...}, userid, deviceid}   (ChatApiClient v1)
//   POST /aippt/api/c=N&... (JSON)  JSON {cmd: CmdEncoder.encodeCmdV2(N), param:{...}, userid, deviceid} (ChatApiClient v2)
//   POST /aippt|/chat/api/c=N&...   Base64DES.encrypt(ParamsInfos JSON {base, cmd, param}, "N")          (AiPptApiClient)
// Each is decoded to an Exchange (cmd number, param, base) and handed to the Command registered for N.
// Answers: ex.v1(...) {status, descinfo, ...}; ex.chat(...) {code, message, data}; ex.event(...) server-sent events.
// Each area registers its commands in its own <Area>Commands file (one line in registerAreas()).
// Tests: StandInServer.ensureStarted() in @BeforeClass (sets the app's setting, system property pptsq.server).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velbedor.pptsq.utils.Base64DES;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    /** The app's server setting. */
    public static final String SETTING = "pptsq.server";

    public interface Command {
        void handle(Exchange ex) throws Exception;
    }

    private static final Map<String, Command> COMMANDS = new ConcurrentHashMap<>();
    private static final Map<String, Command> PATHS = new ConcurrentHashMap<>();
    private static final Pattern CMD_IN_PATH = Pattern.compile("/c=(\\d+)");
    private static final Gson GSON = new Gson();

    private static HttpServer server;
    private static ExecutorService executor;

    static {
        registerAreas();
    }

    /** One line per area. */
    private static void registerAreas() {
        NetCommands.register();
        ConvertCommands.register();
        VipCommands.register();
        AccountCommands.register();
        WritingCommands.register();
        PreviewCommands.register();
        PptCommands.register();
    }

    public static void command(String cmd, Command handler) {
        COMMANDS.put(cmd, handler);
    }

    /** Serves GET/POST under a path prefix (pages, files) that no command number names. */
    public static void path(String prefix, Command handler) {
        PATHS.put(prefix, handler);
    }

    /** Starts on 127.0.0.1 (port 0: any free one) and returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return port();
        }
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.createContext("/", StandInServer::serve);
        s.start();
        server = s;
        return port();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static synchronized int port() {
        return server.getAddress().getPort();
    }

    /** The server's base URL, e.g. http://127.0.0.1:41234 */
    public static String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Starts the server once per JVM (port from the setting, else any) and points the setting at it; call before the
     *  app's network classes first read it. */
    public static synchronized String ensureStarted() throws IOException {
        if (server == null) {
            Matcher m = Pattern.compile("^http://127\\.0\\.0\\.1:(\\d+)$").matcher(System.getProperty(SETTING, ""));
            start(m.matches() ? Integer.parseInt(m.group(1)) : 0);
            System.setProperty(SETTING, url());
        }
        return url();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server on " + url() + "   (run the app with -D" + SETTING + "=" + url() + ")");
    }

    private static void serve(HttpExchange he) throws IOException {
        Exchange ex = null;
        try {
            URI uri = he.getRequestURI();
            String path = uri.getRawPath();
            for (Map.Entry<String, Command> e : PATHS.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    byte[] raw = he.getRequestBody().readAllBytes();
                    ex = new Exchange(he, null, new JsonObject(), new JsonObject(), new String(raw, StandardCharsets.UTF_8), false, false);
                    ex.raw = raw;
                    e.getValue().handle(ex);
                    return;
                }
            }
            ex = decode(he, path, uri.getRawQuery());
            if (ex == null) {
                send(he, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (NetCommands.intercept(ex)) {
                return;
            }
            Command c = COMMANDS.get(ex.cmd);
            if (c == null) {
                ex.fail("未知命令 " + ex.cmd);
                return;
            }
            c.handle(ex);
        } catch (Exception e) {
            e.printStackTrace();
            if (ex == null || !ex.sent) {
                send(he, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            he.close();
        }
    }

    /** Reads the command number, param and base of an app request; null if the path names none. */
    private static Exchange decode(HttpExchange he, String path, String query) throws IOException {
        String body = readBody(he);
        if (path.startsWith("/ppt/api.php")) {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            return fromRxHttp(he, json, Base64DES.decrypt(json.get("cmd").getAsString(), "andpptsq"), body, true);
        }
        Matcher m = CMD_IN_PATH.matcher(path);
        if (!m.find()) {
            return null;
        }
        String number = m.group(1);
        if (body.trim().startsWith("{")) {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            return fromRxHttp(he, json, Base64DES.decrypt(json.get("cmd").getAsString(), "aippt"), body, false);
        }
        JsonObject json = JsonParser.parseString(Base64DES.decrypt(body, number)).getAsJsonObject();
        return new Exchange(he, number, object(json, "param"), object(json, "base"), body, false, true);
    }

    private static Exchange fromRxHttp(HttpExchange he, JsonObject json, String cmd, String body, boolean v1) {
        JsonObject base = new JsonObject();
        for (String k : new String[]{"userid", "deviceid"}) {
            if (json.has(k) && !json.get(k).isJsonNull()) {
                base.add(k, json.get(k));
            }
        }
        return new Exchange(he, cmd, object(json, "param"), base, body, v1, false);
    }

    private static JsonObject object(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String readBody(HttpExchange he) throws IOException {
        return new String(he.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange he, int code, String type, byte[] bytes) throws IOException {
        he.getResponseHeaders().set("Content-Type", type);
        he.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = he.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One request: its command, param and base, and the ways to answer it. */
    public static final class Exchange {
        public final String cmd;
        public final JsonObject param;
        public final JsonObject base;
        public final String body;
        /** true for the /ppt/api.php API (answers {status, descinfo}), false for the {code, message, data} ones */
        public final boolean v1;
        /** true for AiPptApiClient's Base64DES bodies (its stream commands answer with events) */
        public final boolean encrypted;
        /** The body's bytes as sent (path requests only: uploads). */
        public byte[] raw;
        private final HttpExchange he;
        private boolean sent;
        private OutputStream stream;
        private int eventId;

        Exchange(HttpExchange he, String cmd, JsonObject param, JsonObject base, String body, boolean v1, boolean encrypted) {
            this.he = he;
            this.encrypted = encrypted;
            this.cmd = cmd;
            this.param = param;
            this.base = base;
            this.body = body;
            this.v1 = v1;
        }

        public String path() {
            return he.getRequestURI().getPath();
        }

        /** The query as sent, still URL-encoded. */
        public String rawQuery() {
            return he.getRequestURI().getRawQuery();
        }

        /** A text field of param, "" when absent. */
        public String str(String key) {
            JsonElement e = param.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public String userId() {
            JsonElement e = base.get("userid");
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        /** The signed-in user sending this, or null. */
        public State.User user() {
            return State.user(userId());
        }

        /** Answers JSON (a bean, a Map or a JsonElement). */
        public void json(Object answer) throws IOException {
            sent = true;
            String text = answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer);
            send(he, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        /** v1 answer: {status, descinfo} plus the fields of extra (null: none). */
        public void v1(String status, String descinfo, Object extra) throws IOException {
            JsonObject o = extra == null ? new JsonObject() : GSON.toJsonTree(extra).getAsJsonObject();
            o.addProperty("status", status);
            o.addProperty("descinfo", descinfo);
            json(o);
        }

        /** {code, message, data} answer. */
        public void chat(int code, String message, Object data) throws IOException {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("message", message);
            o.add("data", GSON.toJsonTree(data));
            json(o);
        }

        /** A refusal in this API's own shape. */
        public void fail(String message) throws IOException {
            if (v1) {
                v1("1", message, null);
            } else {
                chat(400, message, null);
            }
        }

        /** Sends one server-sent event (the first opens the text/event-stream answer). */
        public void event(String data) throws IOException {
            if (stream == null) {
                sent = true;
                he.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
                he.sendResponseHeaders(200, 0);
                stream = he.getResponseBody();
            }
            StringBuilder sb = new StringBuilder("id: ").append(++eventId).append('\n');
            for (String line : data.split("\n", -1)) {
                sb.append("data: ").append(line).append('\n');
            }
            stream.write(sb.append('\n').toString().getBytes(StandardCharsets.UTF_8));
            stream.flush();
        }

        /** Answers raw bytes (a page or a file). */
        public void bytes(String contentType, byte[] data) throws IOException {
            sent = true;
            send(he, 200, contentType, data);
        }
    }
}
