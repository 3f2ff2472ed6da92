// Stand-in for OkHttp's Response (okhttp3): status, content type and body of an HTTP answer.
package okhttp3;

import java.io.Closeable;

public class Response implements Closeable {
    final int code;
    final String message;
    final String contentType;
    private final ResponseBody body;

    Response(int code, String message, String contentType, ResponseBody body) {
        this.code = code;
        this.message = message;
        this.contentType = contentType;
        this.body = body;
    }

    public ResponseBody body() {
        return body;
    }

    /** The status line's message, e.g. "Not Found". */
    public String message() {
        return message;
    }

    boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    @Override
    public void close() {
        body.close();
    }
}
