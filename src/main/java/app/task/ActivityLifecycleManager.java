/*
 * Tracks the app's activities and whether any of them is visible, using one
 * ActivityLifecycleCallbacks object built in the constructor and handed out by
 * getLifecycleCallbacks; it only receives events once it has been registered with the Application.
 * Created activities go into a list that finishAll walks, and destroyed ones leave it. A counter
 * of started-but-not-stopped activities flips inBackground and notifies every registered
 * AppStateCallback when it moves between 0 and 1. The singleton, the list, the counter and the
 * callback list are shared by all of these paths.
 */
package app.task;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import callback.AppStateCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifecycleManager {
    /**
     * Each entry is told onForeground or onBackground only when the started count crosses zero;
     * null entries are skipped.
     */
    public ArrayList<AppStateCallback> lifeCallbacks = new ArrayList<>();
    /**
     * Newest activity first. The copy-on-write list lets finishAll iterate a snapshot while
     * onActivityDestroyed removes entries.
     */
    public List<Activity> activities = new CopyOnWriteArrayList<>();
    /**
     * Rises in onActivityStarted and falls in onActivityStopped, so it equals the number of
     * activities between onStart and onStop.
     */
    public int startedCount;
    public boolean inBackground = true;
    public static ActivityLifecycleManager instance;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Lazy creation without locking. The callbacks object is built once in the constructor, so
     * every call through this instance returns the same object.
     */
    public static ActivityLifecycleManager getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleManager();
        }
        return instance;
    }

    public ActivityLifecycleManager() {
        initCallbacks();
    }

    /**
     * finish() only requests the close; the activity leaves the list later, when
     * onActivityDestroyed runs.
     */
    public void finishAll() {
        if (activities != null) {
            for (Activity act : activities) {
                if (act != null && !act.isFinishing()) {
                    act.finish();
                }
            }
        }
    }

    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public void initCallbacks() {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Logger.logDebug("AppLife",activity.getClass().getName() + ", onActivityCreated");
                // Inserted at index 0 to keep the newest activity at the front.
                if (activities != null) activities.add(0, activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Logger.logDebug("AppLife",activity.getClass().getName() + ", onActivityStarted");

                // When A opens B, B's onStart runs before A's onStop: 1 becomes 2, then 2 becomes
                // 1. The count never reaches 0, so no background/foreground pair fires.
                if (startedCount == 0) {
                    Logger.logDebug("AppLife","front");
                    inBackground = false;
                    if (lifeCallbacks != null && !lifeCallbacks.isEmpty()) {
                        for (AppStateCallback callback : lifeCallbacks) {
                            if (callback != null) callback.onForeground();
                        }
                    } else {
                        Logger.logDebug("AppLife","lifeCallbacks  is empty");
                    }
                }
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Logger.logDebug("AppLife",activity.getClass().getName() + " Resumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger.logDebug("AppLife",activity.getClass().getName() + " Paused");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Logger.logDebug("AppLife",activity.getClass().getName() + " Stopped");
                startedCount--;
                // Only the last visible activity stopping (1 to 0) marks the app as backgrounded,
                // for example when Home is pressed.
                if (startedCount == 0) {
                    Logger.logDebug("AppLife","background");
                    inBackground = true;
                    if (lifeCallbacks != null && !lifeCallbacks.isEmpty()) {
                        for (AppStateCallback callback : lifeCallbacks) {
                            if (callback != null) callback.onBackground();
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Logger.logDebug("AppLife",activity.getClass().getName() + ", onActivitySaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Logger.logDebug("AppLife",activity.getClass().getName() + " Destroyed");
                if (activities != null) activities.remove(activity);
            }
        };
    }

    public boolean isInBackground() {
        return inBackground;
    }

    /**
     * A callback added while the app is already in the foreground hears nothing until the next
     * transition.
     */
    public void addLifeCallback(AppStateCallback callback) {
        if (lifeCallbacks == null) lifeCallbacks = new ArrayList<>();
        lifeCallbacks.add(callback);
    }
}
