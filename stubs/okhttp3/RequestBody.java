// Stand-in for OkHttp's RequestBody (okhttp3): bytes to send and their media type.
package okhttp3;

import java.nio.charset.StandardCharsets;

public class RequestBody {
    final MediaType contentType;
    final byte[] bytes;

    private RequestBody(MediaType contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(contentType, content.getBytes(StandardCharsets.UTF_8));
    }
}
