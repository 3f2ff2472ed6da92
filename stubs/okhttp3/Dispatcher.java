// Stand-in for OkHttp's Dispatcher (okhttp3): the client's running calls and the threads of its async work.
package okhttp3;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Dispatcher {
    private final Set<Call> running = ConcurrentHashMap.newKeySet();
    private ExecutorService executor;

    void started(Call call) {
        running.add(call);
    }

    void finished(Call call) {
        running.remove(call);
    }

    synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "OkHttp Dispatcher");
                t.setDaemon(true);
                return t;
            });
        }
        return executor;
    }

    /** Cancels every running call of the client. */
    public void cancelAll() {
        for (Call call : running) {
            call.cancel();
        }
    }
}
