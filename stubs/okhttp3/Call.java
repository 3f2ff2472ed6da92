// Stand-in for OkHttp's Call (okhttp3): one request sent over HttpURLConnection.
package okhttp3;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Call {
    private final OkHttpClient client;
    private final Request request;
    private volatile HttpURLConnection connection;
    private volatile boolean canceled;

    Call(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    /** Sends the request and returns the answer once its headers are in; the body streams from the connection. */
    public Response execute() throws IOException {
        client.dispatcher.started(this);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
            connection = c;
            if (canceled) {
                throw new IOException("Canceled");
            }
            c.setConnectTimeout((int) client.connectTimeoutMillis);
            c.setReadTimeout((int) client.readTimeoutMillis);
            c.setRequestMethod(request.method);
            if (request.body != null) {
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(request.body.bytes.length);
                if (request.body.contentType != null) {
                    c.setRequestProperty("Content-Type", request.body.contentType.toString());
                }
                try (OutputStream out = c.getOutputStream()) {
                    out.write(request.body.bytes);
                }
            }
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            if (in == null) {
                in = InputStream.nullInputStream();
            }
            InputStream body = new CallStream(in);
            return new Response(code, c.getResponseMessage(), c.getContentType(), new ResponseBody(body));
        } catch (IOException e) {
            client.dispatcher.finished(this);
            throw canceled ? new IOException("Canceled", e) : e;
        }
    }

    public void cancel() {
        canceled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    /** The body's stream: closing it ends the call. */
    private final class CallStream extends java.io.FilterInputStream {
        CallStream(InputStream in) {
            super(in);
        }

        @Override
        public void close() throws IOException {
            client.dispatcher.finished(Call.this);
            super.close();
        }
    }
}
