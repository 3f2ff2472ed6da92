// Part of the OkHttp stand-in (okhttp3): what its SSE package reads of a client and a response.
package okhttp3;

import java.io.InputStream;
import java.util.concurrent.Executor;

public final class SseSupport {
    private SseSupport() {
    }

    public static Executor executor(OkHttpClient client) {
        return client.dispatcher.executor();
    }

    public static boolean isSuccessful(Response response) {
        return response.isSuccessful();
    }

    public static String contentType(Response response) {
        return response.contentType;
    }

    public static InputStream stream(Response response) {
        return response.body().in;
    }
}
