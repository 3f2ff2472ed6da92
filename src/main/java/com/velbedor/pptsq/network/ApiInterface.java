/*
 * Two mix-in interfaces whose default methods give any implementing client a toast helper and a
 * way to post work to the main looper.
 */
package com.velbedor.pptsq.network;

import android.os.Handler;
import android.os.Looper;

import com.hjq.toast.ToastUtils;

/** What the API clients share: a toast for the user, and handing stream events to the main thread. */
public interface ApiInterface {
    interface ServiceApi {
        default void showToast(String msg) {
            ToastUtils.show(msg);
        }
    }

    interface StreamingApi {
        /** Runs the task later on the main thread, in the order given. */
        default void runAsync(Runnable task) {
            // Each call builds a new Handler, but all of them post to the one main-thread queue,
            // so tasks still run in posting order.
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
