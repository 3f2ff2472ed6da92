package com.velbedor.pptsq.network;

import android.os.Handler;
import android.os.Looper;

import com.hjq.toast.u7bd9u7aa7u6803u84dfu8d44_2;

/** What the API clients share: a toast for the user, and handing stream events to the main thread. */
public interface ApiInterface {
    interface ServiceApi {
        default void showToast(String msg) {
            u7bd9u7aa7u6803u84dfu8d44_2.嬟鐦揬旻膐鍘穣村饣山忍(msg);
        }
    }

    interface StreamingApi {
        /** Runs the task later on the main thread, in the order given. */
        default void runAsync(Runnable task) {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
