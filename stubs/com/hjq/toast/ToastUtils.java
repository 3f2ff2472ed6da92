// Stand-in for the hjq Toast library's facade (ToastUtils): shows a real Android Toast on the main thread.
package com.hjq.toast;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    /** Shows a text. */
    public static void show(CharSequence text) {
        // Needs no earlier init(application), unlike the library, which throws without it.
        Application app = ActivityThread.currentApplication();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
    }

    /** Shows a string resource. */
    public static void show(int stringId) {
        show(ActivityThread.currentApplication().getString(stringId));
    }
}
