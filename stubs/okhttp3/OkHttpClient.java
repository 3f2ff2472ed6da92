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
    public Dispatcher 酋駷解锆书烻韠幨绎擎課舌() {
        return dispatcher;
    }

    public static class Builder {
        private long connectTimeoutMillis = 10_000;
        private long readTimeoutMillis = 10_000;

        /** Connect timeout. */
        public Builder 焅訖醅嵿篧倜禮(long timeout, TimeUnit unit) {
            connectTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        /** Read timeout. */
        public Builder 靃晇璱僥(long timeout, TimeUnit unit) {
            readTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        /** Write timeout (HttpURLConnection has none). */
        public Builder 伶慨葒檥泑濛癿茱砞啥(long timeout, TimeUnit unit) {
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
