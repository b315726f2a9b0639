/*
 * Activity lifecycle plugin registered through AutoService that forwards two events to the
 * SdkBridge held in ServiceCache. attachHandler starts the bridge with the activity and handler,
 * and onResume passes the resume on. Each call looks the bridge up again and is skipped when none
 * is registered. The remaining lifecycle callbacks do nothing.
 */
package com.model.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import app.ads.SdkBridge;
import app.lifecycle.ActivityLifecycle;
import app.lifecycle.ServiceCache;

import com.google.auto.service.AutoService;

/** Starts the pay service on the main activity, as AdResumePlugin starts the ads. */
@AutoService(ActivityLifecycle.class)
public class PayResumePlugin implements ActivityLifecycle {

    @Override
    public void attachHandler(Activity activity, Handler handler) {
        // Looked up on every call rather than kept in a field, so a bridge registered after this
        // plugin was created is still reached.
        SdkBridge bridge = ServiceCache.getInstance().getService(SdkBridge.class);
        if (bridge != null) {
            bridge.start(activity, handler);
        }
    }

    @Override
    public void onResume() {
        SdkBridge bridge = ServiceCache.getInstance().getService(SdkBridge.class);
        if (bridge != null) {
            bridge.onResume();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void detachHandler(Activity activity, Handler handler) {
    }
}
