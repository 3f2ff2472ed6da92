// Stand-in for OkHttp's ConnectionPool (okhttp3): HttpURLConnection keeps its own pool (http.maxConnections),
// so this only carries the requested size and keep-alive.
package okhttp3;

import java.util.concurrent.TimeUnit;

public final class ConnectionPool {
    final int maxIdleConnections;
    final long keepAliveMillis;

    public ConnectionPool(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        this.maxIdleConnections = maxIdleConnections;
        this.keepAliveMillis = timeUnit.toMillis(keepAliveDuration);
    }
}
