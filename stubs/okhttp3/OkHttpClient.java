// Stand-in for OkHttp's OkHttpClient (okhttp3): timeouts, a dispatcher, and calls made over HttpURLConnection.
package okhttp3;

import java.util.concurrent.TimeUnit;

public class OkHttpClient {
    final Dispatcher dispatcher = new Dispatcher();
    final long connectTimeoutMillis;
    final long readTimeoutMillis;

    public OkHttpClient() {
        this(new Builder());
    }

    OkHttpClient(Builder b) {
        connectTimeoutMillis = b.connectTimeoutMillis;
        readTimeoutMillis = b.readTimeoutMillis;
    }

    public Call newCall(Request request) {
        return new Call(this, request);
    }

    /** The client's dispatcher. */
    public Dispatcher dispatcher() {
        return dispatcher;
    }

    public static class Builder {
        private long connectTimeoutMillis = 10_000;
        private long readTimeoutMillis = 10_000;

        /** Connect timeout. */
        public Builder connectTimeout(long timeout, TimeUnit unit) {
            connectTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        /** Read timeout. */
        public Builder readTimeout(long timeout, TimeUnit unit) {
            readTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        /** Write timeout (HttpURLConnection has none). */
        public Builder writeTimeout(long timeout, TimeUnit unit) {
            return this;
        }

        public Builder connectionPool(ConnectionPool pool) {
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(this);
        }
    }
}
