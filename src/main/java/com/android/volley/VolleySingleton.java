/*
 * Holds one lazily created Volley RequestQueue for the whole process; getInstance is synchronized
 * so concurrent first calls create only one.
 */
package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.Volley;

/** one request queue for the app */
public class VolleySingleton {
    public static VolleySingleton instance;
    public final RequestQueue queue;

    public VolleySingleton(Context context) {
        // Uses the application context so the queue does not keep the first caller's Activity;
        // later getInstance calls ignore their context.
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        queue.add(request);
    }
}
