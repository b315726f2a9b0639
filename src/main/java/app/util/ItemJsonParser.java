/*
 * Turns JSON array text into ArrayLists of DecalInfo or ColorSaveInfo, and both parsers share one
 * Gson instance that getGson creates the first time it is needed.
 */
package app.util;

import com.app.newziyou.aebn.DecalInfo;
import com.app.newziyou.aebn.ColorSaveInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * JSON 解析助手
 */
public class ItemJsonParser {
    public static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static ArrayList<DecalInfo> parseColorItems(String json) {
        ArrayList<DecalInfo> colorDrawList = null;
        try {
            // The anonymous TypeToken keeps the generic element type, so Gson builds DecalInfo
            // objects; any exception is printed and null is returned instead.
            Type type = new TypeToken<ArrayList<DecalInfo>>() {
            }.getType();
            colorDrawList = getGson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colorDrawList;
    }

    public static ArrayList<ColorSaveInfo> parseTemplateItems(String json) {
        Type type = new TypeToken<ArrayList<ColorSaveInfo>>() {
        }.getType();
        // Unlike parseColorItems, parse errors are not caught here and reach the caller.
        return getGson().fromJson(json, type);
    }
}
