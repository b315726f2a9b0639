/*
 * Startup activity that runs PageModule plugins before handing over through onStartupComplete.
 * Modules with getType above 0 run one at a time, highest type first. Each gets this as listener,
 * the handler and onResume, and onPluginExit moves it to exitedPlugins and starts the next. When
 * none remain, every module with type 0 or less is attached and resumed at once, and
 * onStartupComplete follows 1000 ms later. The state field is 0 before the first resume, 1 during
 * a 200 ms wait and 2 once initPlugs has run. From state 2 on, resume, pause and activity results
 * go to the running sorted module, or else to all unsorted and exited ones.
 */
package com.base.app.combasic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.newziyou.R;
import com.model.base.BaseAct;
import com.model.base.BaseApp;

import app.ads.AdProvider;
import app.lifecycle.PageModule;
import app.lifecycle.ServiceCache;
import app.lifecycle.ServiceLoaderRegistry;

import app.analytics.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ServiceLoader;

import app.page.PageListener;

public abstract class ComStartAct extends BaseAct implements PageListener {
    public Handler handler;
    /**
     * Positive-type modules in descending type order; index 0 is the one currently running.
     */
    public final ArrayList<PageModule> sortedPlugins = new ArrayList();
    /**
     * Sorted modules that have exited; they still get lifecycle calls once the sorted list is
     * empty and are destroyed with the rest.
     */
    public final ArrayList<PageModule> exitedPlugins = new ArrayList();
    /**
     * Modules with type 0 or less, started together after the sorted ones.
     */
    public final ArrayList<PageModule> unsortedPlugins = new ArrayList();
    /**
     * 0 before the first resume, 1 while initPlugs is pending, 2 after it has run.
     */
    public int state = 0;

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public abstract void onStartupComplete();

    /**
     * Clears the three lists so a repeated call starts fresh, wires the test button, then splits
     * the loaded modules by type. Example: types 3, 0, 7 give sorted [7, 3] and unsorted [0], and
     * the type-7 module starts first.
     */
    public void initPlugs() {
        this.sortedPlugins.clear();
        this.exitedPlugins.clear();
        this.unsortedPlugins.clear();
        setupTestButton();
        ServiceLoader<PageModule> plugins = ServiceLoaderRegistry.getInstance().getLoader(PageModule.class);
        if (plugins != null) {
            Iterator iterator;
            for (iterator = plugins.iterator(); iterator.hasNext(); ) {
                final PageModule module = (PageModule) iterator.next();
                if (module != null) {
                    if (module.getType() > 0) {
                        this.sortedPlugins.add(module);
                    } else {
                        this.unsortedPlugins.add(module);
                    }
                }
            }
        }
        if (!sortedPlugins.isEmpty()) {
            Collections.sort(sortedPlugins, new Comparator<PageModule>() {
                @Override
                public int compare(PageModule o1, PageModule o2) {
                    float dif = o1.getType() - o2.getType();
                    // A positive difference returns -1, so the higher type runs first.
                    if (dif > 0f) {
                            return -1;
                    } else if (dif < 0f) {
                            return 1;
                    }
                    return 0;
                }
            });
            PageModule plugin = this.sortedPlugins.get(0);
            plugin.setListener(this);
            plugin.attachHandler(this, getHandler());
            plugin.onResume();
        } else {

            for (PageModule plugin : this.unsortedPlugins) {
                plugin.attachHandler(this,getHandler());
                plugin.onResume();
            }

            // With no sorted modules, onStartupComplete runs 1000 ms after the unsorted modules
            // were resumed.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onStartupComplete();
                }
            },1000);
        }
    }

    /**
     * Called on every resume. The first call sets state 1 and defers initPlugs by 200 ms, and
     * resumes during that wait do nothing. Resumes at state 2 call resumePlugs.
     */
    public void advanceStartup() {
        if (state == 0) {
            state = 1;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setState(ComStartAct.this, 2);
                    initPlugs();
                }
            }, 200);
        } else if (state == 2){
            resumePlugs();
        }
    }

    /**
     * Static setter used by the posted runnable; returns the value it set.
     */
    public static int setState(ComStartAct startAct, int newState) {
        startAct.state = newState;
        return newState;
    }

    public void dispatchActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Nothing is dispatched before initPlugs has run.
        if (state < 2) {
            return;
        }

        if (!this.sortedPlugins.isEmpty()) {
            this.sortedPlugins.get(0).onActivityResult(requestCode,resultCode,data);
        } else {
            for (PageModule plugin : this.unsortedPlugins) {
                plugin.onActivityResult(requestCode,resultCode,data);
            }
            for (PageModule plugin : this.exitedPlugins) {
                plugin.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    public void dispatchPause() {
        if (state < 2) {
            return;
        }
        if (!this.sortedPlugins.isEmpty()) {
            this.sortedPlugins.get(0).onPause();
        } else {
            for (PageModule plugin : this.unsortedPlugins) {
                plugin.onPause();
            }
            for (PageModule plugin : this.exitedPlugins) {
                plugin.onPause();
            }
        }
    }

    /**
     * Looks up the AdProvider once, when the button is wired. A tap pauses it, or does nothing if
     * none is registered. The start layout must be set, since bt_test is looked up in it.
     */
    public final void setupTestButton() {
        final AdProvider adProvider = ServiceCache.getInstance().getService(AdProvider.class);
        findViewById(R.id.bt_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adProvider != null) {
                    adProvider.pause();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If BaseApp already holds an activity, onStartupComplete runs straight away and no layout
        // is set. Otherwise plugins and analytics are initialised if needed, this is recorded as
        // the start activity, and the start layout is set.
        if (BaseApp.getActivity() != null) {
            super.onCreate(savedInstanceState);
            onStartupComplete();
        } else {
            if (!ComApp.applicationInited) {
                ComApp.initPlugins(this.getApplication());
            }
            BaseApp.setStartActivity(this);
            if (!Analytics.isInitialized()) {
                Analytics.initialize();
            }
            super.onCreate(savedInstanceState);
            setContentView(R.layout.com_start_layout);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the pending 200 ms initPlugs and 1000 ms completion runnables so they do not run
        // on a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        for (PageModule plugin : this.sortedPlugins) {
            plugin.onDestroy();
        }
        for (PageModule plugin : this.unsortedPlugins) {
            plugin.onDestroy();
        }
        for (PageModule plugin : this.exitedPlugins) {
            plugin.onDestroy();
        }

        // Cleared only after every module has had onDestroy.
        ServiceLoaderRegistry.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchPause();
    }

    /**
     * The argument is unused. The running sorted module is removed, its listener cleared, and it
     * is kept once in exitedPlugins; the next one starts as initPlugs started the first. Example:
     * sorted [7, 3], where the exit from 7 starts 3 and the exit from 3 starts the unsorted
     * modules. A call with the sorted list already empty resumes the unsorted modules and
     * schedules onStartupComplete again.
     */
    @Override
    public void onPluginExit(int i) {
        if (!this.sortedPlugins.isEmpty()) {
            final PageModule activityPlugin = this.sortedPlugins.remove(0);
            activityPlugin.setListener(null);
            if (!this.exitedPlugins.contains(activityPlugin)) {
                this.exitedPlugins.add(activityPlugin);
            }
        }
        if (!this.sortedPlugins.isEmpty()) {
            PageModule pageModule = this.sortedPlugins.get(0);
            pageModule.setListener(this);
            pageModule.attachHandler(this, getHandler());
            pageModule.onResume();
        } else {
            for (PageModule plugin : this.unsortedPlugins) {
                plugin.attachHandler(this, getHandler());
                plugin.onResume();
            }
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onStartupComplete();
                }
            }, 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        advanceStartup();
    }

    /**
     * Same routing as dispatchPause: only the running sorted module, or else every unsorted and
     * exited one.
     */
    public void resumePlugs() {
        if (!this.sortedPlugins.isEmpty()) {
            this.sortedPlugins.get(0).onResume();
        } else {
            for (PageModule plugin : this.unsortedPlugins) {
                plugin.onResume();
            }
            for (PageModule plugin : this.exitedPlugins) {
                plugin.onResume();
            }
        }
    }
}
