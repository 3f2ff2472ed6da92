// Stand-in for OkHttp SSE's EventSources (okhttp3.sse): opens event streams on a client and parses the
// text/event-stream format (data/id/event fields, comments, events ended by a blank line).
package okhttp3.sse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.SseSupport;

public final class EventSources {
    private EventSources() {
    }

    public static EventSource.Factory createFactory(OkHttpClient client) {
        return (request, listener) -> {
            RealEventSource es = new RealEventSource(client, request, listener);
            SseSupport.executor(client).execute(es::run);
            return es;
        };
    }

    private static final class RealEventSource implements EventSource {
        private final EventSourceListener listener;
        private final Call call;

        RealEventSource(OkHttpClient client, Request request, EventSourceListener listener) {
            this.listener = listener;
            this.call = client.newCall(request);
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        void run() {
            Response response = null;
            try {
                response = call.execute();
                if (!SseSupport.isSuccessful(response)) {
                    listener.onFailure(this, null, response);
                    return;
                }
                String type = SseSupport.contentType(response);
                if (type == null || !type.startsWith("text/event-stream")) {
                    listener.onFailure(this, new IllegalStateException("Invalid content-type: " + type), response);
                    return;
                }
                listener.onOpen(this, response);
                read(new BufferedReader(new InputStreamReader(SseSupport.stream(response), StandardCharsets.UTF_8)));
                listener.onClosed(this);
            } catch (IOException e) {
                listener.onFailure(this, e, response);
            } finally {
                if (response != null) {
                    response.close();
                }
            }
        }

        private void read(BufferedReader reader) throws IOException {
            String lastId = null;
            String type = null;
            StringBuilder data = null;
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.isEmpty()) {
                    if (data != null) {
                        listener.onEvent(this, lastId, type, data.toString());
                    }
                    type = null;
                    data = null;
                    continue;
                }
                if (line.startsWith(":")) {
                    continue;
                }
                int colon = line.indexOf(':');
                String field = colon < 0 ? line : line.substring(0, colon);
                String value = colon < 0 ? "" : line.substring(colon + 1);
                if (value.startsWith(" ")) {
                    value = value.substring(1);
                }
                switch (field) {
                    case "data":
                        data = data == null ? new StringBuilder(value) : data.append('\n').append(value);
                        break;
                    case "id":
                        lastId = value;
                        break;
                    case "event":
                        type = value;
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
