/*
 * Application base that keeps static handles to the application and to two activities. In onCreate
 * it initializes MMKV storage and registers the shared activity lifecycle callbacks. The
 * application field stays null until onCreate runs, and the two activity fields change only
 * through their setters.
 */
package com.model.base;

import android.app.Activity;
import android.app.Application;

import com.tencent.mmkv.MMKV;

import app.task.ActivityLifecycleManager;

public abstract class BaseApp extends Application {

    /**
     * Null before onCreate, so app() cannot be used from code that runs before the Application is
     * created.
     */
    public static Application application;
    public static Activity activity;
    public static Activity startActivity;

    public static Application app() {
        return application;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity act) {
        activity = act;
    }

    public static Activity getStartActivity() {
        return startActivity;
    }

    public static void setStartActivity(Activity act) {
        startActivity = act;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        MMKV.initialize(this);
        registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance().lifecycleCallbacks);
    }
}
