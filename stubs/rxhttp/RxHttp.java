// Stand-in for the RxHttp class that RxHttp's annotation processor generates (package rxhttp, RxJava 3):
// a POST whose added parameters go out as one JSON object, answered as an Observable<String>.
// Like the generated class, it puts the app's default domain before a relative path; that domain is
// AiPptApiClient.BASE_URL, the one server setting (system property pptsq.server).
package rxhttp;

import com.google.gson.Gson;
import com.velbedor.pptsq.network.AiPptApiClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxHttp {
    private static volatile Consumer<RxHttp> paramAssembly;
    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();

    private RxHttp(String url) {
        this.url = url;
    }

    /** A JSON POST to this path (relative paths go to the default domain). */
    public static RxHttp postJson(String path) {
        return new RxHttp(path.startsWith("http") ? path : AiPptApiClient.BASE_URL + path);
    }

    /** Adds a field to the JSON body. */
    public RxHttp add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** A per-request option the v2 API sets; the call site does not show its effect, and none is applied. */
    public RxHttp 鰁街唶惘找蔟姐硋貐偿() {
        return this;
    }

    /** As RxHttpPlugins.setOnParamAssembly: adds the common parameters to every request when it is sent. */
    public static void setOnParamAssembly(Consumer<RxHttp> assembly) {
        paramAssembly = assembly;
    }

    /** Sends the request on the io scheduler when subscribed; emits the body, or errors on a failed call. */
    public Observable<String> asString() {
        return Observable.fromCallable(this::execute).subscribeOn(Schedulers.io());
    }

    private String execute() throws IOException {
        if (paramAssembly != null) {
            paramAssembly.accept(this);
        }
        byte[] body = new Gson().toJson(params).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Fixed timeouts; RxHttp takes them from its OkHttpClient.
            c.setConnectTimeout(10_000);
            c.setReadTimeout(30_000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            int code = c.getResponseCode();
            // A non-2xx code becomes a plain IOException naming code, message and URL, where
            // RxHttp throws its HttpStatusCodeException.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + c.getResponseMessage() + " for " + url);
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            c.disconnect();
        }
    }
}
