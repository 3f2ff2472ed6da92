// Stand-in for OkHttp SSE's EventSourceListener (okhttp3.sse): what a stream reports, on the client's thread.
package okhttp3.sse;

import okhttp3.Response;

public abstract class EventSourceListener {
    public void onOpen(EventSource eventSource, Response response) {
    }

    public void onEvent(EventSource eventSource, String id, String type, String data) {
    }

    public void onClosed(EventSource eventSource) {
    }

    public void onFailure(EventSource eventSource, Throwable t, Response response) {
    }
}
