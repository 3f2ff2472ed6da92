/*
 * Only onSuccess is abstract. Every other method defaults to doing nothing, so an implementation
 * overrides just the outcomes it cares about and the rest are silently dropped.
 */
package callback;

import java.util.List;

/** The answer to a server command (ChatApiClient, and the requests built on it). */
public interface ResponseCallback {
    void onSuccess(String body);

    default void onFailed(String message) {
    }

    /** "500": no network; "999": no answer after the retries. */
    default void onError(String status, String msg) {
    }

    /** The server flagged these words in the request. */
    default void onIllegal(String code, List<String> illegalTexts) {
    }

    default void onComplete(String body, List<String> dataList) {
    }

    default void onMessage(String key, String msg) {
    }
}
