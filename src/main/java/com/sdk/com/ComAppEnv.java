/*
 * Loads the native libraries once, on the first request for the shared instance, and exposes a
 * single native entry point on that instance.
 */
package com.sdk.com;

import android.util.Log;

import androidx.annotation.Keep;

/**
 * 通用 JNI 桥接类，首次获取实例时加载 native 库。
 */
@Keep
public class ComAppEnv {
    public static final String TAG = "ComAppEnv";
    static ComAppEnv appComJni;

    public static synchronized ComAppEnv getComAppEnv() {
        // The instance is stored before loading. If loading throws, later calls return the stored
        // instance without trying to load again.
        if(appComJni == null){
            appComJni = new ComAppEnv();
            // 初始化静态库，只初始化一次
            initComStaticLibrary();
        }
        return appComJni;
    }

    public static void initComStaticLibrary() {
        try {
            // 先加载 C++ 运行库，再加载 sdk
            loadSoLibrary("c++_shared");
            // The C++ runtime is loaded first so its symbols are present when the sdk library is
            // linked. A failure of either load is rethrown as RuntimeException.
            loadSoLibrary("sdk");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            throw new  RuntimeException("WARNING: Could not load library!");
        }
    }

    /**
     * 加载 so 库，失败返回 false。
     */
    public static boolean loadSoLibrary(String paramString) {
        try {
            Log.d(TAG, "loadLibrary, lib load name:" + paramString);
            // UnsatisfiedLinkError is an Error, not an Exception, so it passes this catch and
            // reaches initComStaticLibrary. False is returned only for Exceptions such as
            // SecurityException.
            System.loadLibrary(paramString);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 通用 JNI 调用入口。
     */
    public native Object jniComCall(String event, Object paramList);

}
