/*
 * Runs once per process. onCreate records the instance for static access, fills the channel,
 * starts tracking open activities, and makes every RxHttp request carry userid and deviceid. exit
 * finishes all tracked activities, and getAppContext returns null until onCreate has run.
 */
package com.velbedor.pptsq;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.utils.Utils;

import rxhttp.RxHttp;

import java.util.ArrayList;
import java.util.List;

/** The manifest's Application: keeps the app context for the classes that have none of their own. */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code reached from the following lines can already use getAppContext.
        instance = this;
        AppConstants.channel = Utils.getAppChannel();
        registerActivityLifecycleCallbacks(activities);
        // every server command carries who sends it
        RxHttp.setOnParamAssembly(p -> p.add("userid", UserManager.userId).add("deviceid", Utils.getDeviceId(this)));
    }

    /** Leaves the app: finishes every open activity. */
    public void exit() {
        // Iterates over a copy because onActivityDestroyed removes entries from the tracked list.
        for (Activity activity : new ArrayList<>(activities.open)) {
            activity.finish();
        }
    }

    /**
     * Initialized with the object, before onCreate runs, so registerActivityLifecycleCallbacks
     * never receives null.
     */
    private final OpenActivities activities = new OpenActivities();

    private static final class OpenActivities implements ActivityLifecycleCallbacks {
        final List<Activity> open = new ArrayList<>();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            open.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            open.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }
}
