/*
 * Routes OkHttp's cookie-jar callbacks to storage methods: loadForRequest returns loadCookies for
 * the URL, and saveFromResponse hands the response's cookies to saveCookies, so implementers write
 * only the storage side.
 */
package app.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import org.jetbrains.annotations.NotNull;

public interface PersistentCookieJar extends CookieJar {
    void saveCookies(HttpUrl url, List<Cookie> cookies);

    void clear();

    List<Cookie> loadCookies(HttpUrl url);

    void removeCookies(HttpUrl url);

    void addCookie(HttpUrl url, Cookie cookie);

    @Override
    default List<Cookie> loadForRequest(@NotNull HttpUrl url) {
        return loadCookies(url);
    }

    @Override
    default void saveFromResponse(@NotNull HttpUrl url, @NotNull List<Cookie> cookies) {
        saveCookies(url, cookies);
    }
}
