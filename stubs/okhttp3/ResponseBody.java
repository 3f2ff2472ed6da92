// Stand-in for OkHttp's ResponseBody (okhttp3): the answer's bytes, read once.
package okhttp3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ResponseBody {
    final InputStream in;

    ResponseBody(InputStream in) {
        this.in = in;
    }

    public String string() throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    void close() {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
