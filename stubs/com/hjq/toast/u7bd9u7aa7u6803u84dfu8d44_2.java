// Stand-in for the Toaster library's facade (com.hjq.toast): shows a real Android Toast on the main thread.
package com.hjq.toast;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class u7bd9u7aa7u6803u84dfu8d44_2 {
    /** Shows a text. */
    public static void 嬟鐦揬旻膐鍘穣村饣山忍(CharSequence text) {
        Application app = ActivityThread.currentApplication();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
    }

    /** Shows a string resource. */
    public static void 蜘隃罡執叐伍礎犙鐼刞辡螋(int stringId) {
        嬟鐦揬旻膐鍘穣村饣山忍(ActivityThread.currentApplication().getString(stringId));
    }
}
