// Stand-in for OkHttp's HttpUrl (okhttp3): a parsed http(s) URL.
package okhttp3;

import java.net.URI;

public final class HttpUrl {
    private final URI uri;

    private HttpUrl(URI uri) {
        this.uri = uri;
    }

    /** Parses an http or https URL. */
    public static HttpUrl get(String url) {
        URI uri = URI.create(url);
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme()) || uri.getHost() == null) {
            throw new IllegalArgumentException("not an http url: " + url);
        }
        return new HttpUrl(uri);
    }

    public String host() {
        return uri.getHost();
    }
}
