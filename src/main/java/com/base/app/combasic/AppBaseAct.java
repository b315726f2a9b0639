/*
 * Base activity that feeds ActivityLifecycle plugins, loaded through ServiceLoaderRegistry, into
 * its lifecycle and hands them a main-looper Handler. onCreate first makes sure application
 * plugins have run, then records this activity in BaseApp and loads the plugins. It calls
 * attachHandler on each before super.onCreate, sets the content view, and then calls detachHandler
 * on each. Pause, resume and activity results are forwarded to every plugin. onDestroy forwards
 * onDestroy, clears the shared registries and pending handler work, and then calls
 * AppUtil.exitApp.
 */
package com.base.app.combasic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.model.base.BaseAct;
import com.model.base.BaseApp;
import com.model.base.manager.ComRequestManager;

import app.lifecycle.ActivityLifecycle;
import app.lifecycle.ServiceCache;
import app.lifecycle.ServiceLoaderRegistry;
import app.task.AppUtil;

import java.util.ServiceLoader;

public abstract class AppBaseAct extends BaseAct {
    public Handler handler;
    /**
     * Null until onCreate loads it, which is why each forwarding loop checks it.
     */
    public ServiceLoader<ActivityLifecycle> plugins;

    /**
     * Subclasses may return a ready view to use instead of the layout id; the default null falls
     * back to getContentViewLayoutId.
     */
    public View getContentViewLayoutView(){
        return null;
    };

    public abstract int getContentViewLayoutId();

    /**
     * Created lazily on first use, so plugins and subclasses share one Handler on the main looper
     * whichever thread asks.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public final void initContentView() {
        // getContentViewLayoutView is called twice, so an override should return the same view
        // both times.
        if (getContentViewLayoutView() != null) {
            setContentView(getContentViewLayoutView());
        } else {
            setContentView(getContentViewLayoutId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (plugins != null) {
            for (ActivityLifecycle plugin : plugins) {
                plugin.onActivityResult(requestCode,resultCode,intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initPlugins sets the flag itself, so this runs only if application plugin initialisation
        // has not happened yet.
        if (!ComApp.applicationInited) {
            ComApp.initPlugins(this.getApplication());
        }
        BaseApp.setActivity(this);
        // Loaded before setContentViewBefore so attachHandler reaches each plugin ahead of
        // super.onCreate.
        plugins = ServiceLoaderRegistry.getInstance().getLoader(ActivityLifecycle.class);
        setContentViewBefore();
        super.onCreate(savedInstanceState);
        ComRequestManager.getInstance().registerNetworkCallback(this);
        initContentView();
        setContentViewAfter();
    }

    @Override
    public void onDestroy() {
        ComRequestManager.getInstance().unregisterNetworkCallback();
        if (plugins != null) {
            for (ActivityLifecycle plugin : plugins) {
                plugin.onDestroy();
            }
        }
        // Cleared only after every plugin has had onDestroy, since the loop above still iterates
        // the loaded plugins.
        ServiceLoaderRegistry.getInstance().clear();
        ServiceCache.getInstance().clear();
        if (this.handler != null) {
            // A null token removes every pending runnable and message on this handler, including
            // any that plugins posted.
            this.handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        // Destroying this activity ends the app through AppUtil.exitApp, after super.onDestroy has
        // run.
        AppUtil.exitApp(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (plugins != null) {
            for (ActivityLifecycle plugin : plugins) {
                plugin.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (plugins != null) {
            for (ActivityLifecycle plugin : plugins) {
                plugin.onResume();
            }
        }
    }

    public void setContentViewAfter() {
        if (plugins != null) {
            for (ActivityLifecycle plugin : plugins) {
                plugin.detachHandler(this,getHandler());
            }
        }
    }

    public void setContentViewBefore() {
        if (plugins != null) {
            for (ActivityLifecycle plugin : plugins) {
                plugin.attachHandler(this,getHandler());
            }
        }
    }
}
