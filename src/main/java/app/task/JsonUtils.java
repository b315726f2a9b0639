/*
 * Converts between JSON and objects through one lazily built Gson that all three conversion
 * methods share.
 */
package app.task;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * 负责Json的转换
 */

public class JsonUtils {

    public static Gson gson;

    public static <T> T fromJson(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return getGson().fromJson(json, classOfT);
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    public static Gson getGson() {
        if (gson == null) {
            // setLenient lets the parser accept JSON that strict mode would reject, such as
            // unquoted names.
            gson = new GsonBuilder().setLenient().create();
        }
        return gson;
    }
}
