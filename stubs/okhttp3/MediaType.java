// Stand-in for OkHttp's MediaType (okhttp3): a parsed Content-Type value.
package okhttp3;

public final class MediaType {
    private final String value;

    private MediaType(String value) {
        this.value = value;
    }

    /** Parses a media type such as "application/json". */
    public static MediaType parse(String value) {
        if (value == null || !value.contains("/")) {
            throw new IllegalArgumentException("not a media type: " + value);
        }
        return new MediaType(value.trim());
    }

    @Override
    public String toString() {
        return value;
    }
}
