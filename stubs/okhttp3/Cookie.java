// Stand-in for OkHttp's Cookie (okhttp3): a cookie's name, value and domain.
package okhttp3;

public final class Cookie {
    private final String name;
    private final String value;
    private final String domain;

    private Cookie(Builder b) {
        name = b.name;
        value = b.value;
        domain = b.domain;
    }

    public static final class Builder {
        private String name;
        private String value;
        private String domain;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        public Builder domain(String domain) {
            this.domain = domain;
            return this;
        }

        public Cookie build() {
            if (name == null || value == null || domain == null) {
                throw new IllegalStateException("name, value and domain are required");
            }
            return new Cookie(this);
        }
    }
}
