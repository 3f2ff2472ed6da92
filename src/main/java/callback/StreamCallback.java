/*
 * All four methods are abstract, so every implementation must handle results, flagged text,
 * failure and completion, even if only with an empty body.
 */
package callback;

import java.util.List;

import okhttp3.sse.EventSource;

/** The events of a streamed answer (AiPptApiClient). */
public interface StreamCallback {
    /** One event: the request's content, the event id and the event's JSON data. */
    void onResult(EventSource eventSource, String content, String id, String data);

    void onIllegalText(String code, List<String> illegalTexts, String text);

    void onFailure();

    void onComplete();
}
