package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for MMKV (com.tencent:mmkv): its native library can't load on the JVM, so each store is a SharedPreferences file. */
public class MMKV {
    static Context context;

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static SharedPreferences mmkvWithID(String mmapID) {
        return context.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE);
    }
}
