/*
 * Application class that installs MultiDex and runs each AppInitializer found through
 * ServiceLoaderRegistry, highest getOrder first. The static applicationInited flag lets activities
 * run the same initialisation when the application has not done so.
 */
package com.base.app.combasic;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.model.base.BaseApp;

import app.lifecycle.AppInitializer;
import app.lifecycle.ServiceLoaderRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ServiceLoader;

public class ComApp extends BaseApp {

    public static boolean applicationInited = false;


    /**
     * Sets the flag first, collects the non-null initializers into a list, sorts it in descending
     * order and calls init on each in turn. Example: orders 5, 10, 1 run as 10, 5, 1. Equal orders
     * compare as 0, and Collections.sort is stable, so those keep loader order.
     */
    public static void initPlugins(Application application) {
        applicationInited = true;
        ServiceLoader<AppInitializer> initializers = ServiceLoaderRegistry.getInstance().getLoader(AppInitializer.class);
        if (initializers != null) {
            ArrayList<AppInitializer> initializers2 = new ArrayList<>();
            Iterator iterator;
            for (iterator = initializers.iterator(); iterator.hasNext(); ) {
                final AppInitializer initializer = (AppInitializer) iterator.next();
                if (initializer != null) {
                    initializers2.add(initializer);
                }
            }
            Collections.sort(initializers2, new Comparator<AppInitializer>() {
                @Override
                public int compare(AppInitializer o1, AppInitializer o2) {
                    float dif = o1.getOrder() - o2.getOrder();
                    // A positive difference returns -1, so the larger order sorts first.
                    if (dif > 0f) {
                        return -1;
                    } else if (dif < 0f) {
                        return 1;
                    }
                    return 0;
                }
            });
            for (int i = 0; i < initializers2.size(); i++) {
                initializers2.get(i).init(application);
            }
        }
    }
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext so secondary dex files are available before onCreate and
        // initPlugins load any classes from them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPlugins(this);
    }
}
