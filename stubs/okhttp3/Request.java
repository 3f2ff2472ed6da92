// Stand-in for OkHttp's Request (okhttp3): URL, method and body of a call.
package okhttp3;

public final class Request {
    final String url;
    final String method;
    final RequestBody body;

    private Request(Builder b) {
        this.url = b.url;
        this.method = b.method;
        this.body = b.body;
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private RequestBody body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** Makes it a POST of this body. */
        public Builder post(RequestBody body) {
            this.method = "POST";
            this.body = body;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
