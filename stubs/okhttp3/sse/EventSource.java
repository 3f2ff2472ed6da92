// Stand-in for OkHttp SSE's EventSource (okhttp3.sse): a running server-sent-event stream.
package okhttp3.sse;

import okhttp3.Request;

public interface EventSource {
    /** Stops the stream; the listener then gets onFailure, as with OkHttp. */
    void cancel();

    interface Factory {
        EventSource newEventSource(Request request, EventSourceListener listener);
    }
}
