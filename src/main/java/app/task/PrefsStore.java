/*
 * Wraps MMKV key-value storage in typed get and put helpers. The plain methods all work on the
 * store named by DEFAULT_STORE_ID. The FromStore and ToStore variants take a store ID and fall
 * back to those plain methods when the ID is null or empty. Each call fetches its store with
 * MMKV.mmkvWithID and uses it through the SharedPreferences interface, so every write goes through
 * an editor and apply.
 */
package app.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class PrefsStore {

    //默认的存储名称
    public static String DEFAULT_STORE_ID = "APP_DATA";

    /**
     * Created lazily on the first getInstance call; the class holds no other instance state, so
     * any instance behaves the same.
     */
    public static PrefsStore instance;

    public static PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore();
        }
        return instance;
    }

    public int getInt(String key, int def) {
        SharedPreferences sp = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        // Returns def when the key is absent from the store.
        return sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        SharedPreferences sp = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        // apply gives no result to check, so a failed write is not reported here.
        editor.apply();
    }

    public String getString(String key, String def) {
        SharedPreferences sp = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        SharedPreferences sp = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }


    public boolean getBoolean(String key, boolean def) {
        SharedPreferences sp = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences sp = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }


    public float getFloat(String key, float def) {
        SharedPreferences sp = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        return sp.getFloat(key, def);
    }

    public void putFloat(String key, float value) {
        SharedPreferences sp = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.apply();
    }


    public long getLong(String key, long def) {
        SharedPreferences sp = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        return sp.getLong(key, def);
    }

    public void putLong(String key, long value) {
        SharedPreferences sp = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public int getIntFromStore(String storeId, String key, int def) {
        // A null or empty storeId reads from DEFAULT_STORE_ID; any other ID, such as "cache",
        // opens its own store, so equal keys in different stores do not collide.
        if (TextUtils.isEmpty(storeId)) {
            return getInt(key, def);
        } else {
            SharedPreferences sp = MMKV.mmkvWithID(storeId);
            return sp.getInt(key, def);
        }
    }

    public void putIntToStore(String storeId, String key, int value) {
        if (TextUtils.isEmpty(storeId)) {
            putInt(key, value);
        } else {
            SharedPreferences sp = MMKV.mmkvWithID(storeId);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public String getStringFromStore(String storeId, String key, String def) {
        if (TextUtils.isEmpty(storeId)) {
            return getString(key, def);
        } else {
            SharedPreferences sp = MMKV.mmkvWithID(storeId);
            return sp.getString(key, def);
        }
    }

    public void putStringToStore(String storeId, String key, String value) {
        // Uses the same fallback as the readers, so a value written with an empty storeId can be
        // read back through the plain getString.
        if (TextUtils.isEmpty(storeId)) {
            putString(key, value);
        } else {
            SharedPreferences sp = MMKV.mmkvWithID(storeId);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }
}
