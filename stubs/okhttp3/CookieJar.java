// Stand-in for OkHttp's CookieJar (okhttp3): where a client keeps the cookies of its answers.
package okhttp3;

import java.util.List;

public interface CookieJar {
    void saveFromResponse(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadForRequest(HttpUrl url);
}
