// Stand-in for OkHttp's ConnectionPool (okhttp3): HttpURLConnection keeps its own pool (http.maxConnections),
// so the requested size and keep-alive are not kept.
package okhttp3;

import java.util.concurrent.TimeUnit;

public final class ConnectionPool {
    public ConnectionPool(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
    }
}
