package app.util;

import com.app.newziyou.model.FrameItem;
import com.app.newziyou.model.TemplateItem;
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

    public static ArrayList<FrameItem> parseColorItems(String json) {
        ArrayList<FrameItem> colorDrawList = null;
        try {
            Type type = new TypeToken<ArrayList<FrameItem>>() {
            }.getType();
            colorDrawList = getGson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colorDrawList;
    }

    public static ArrayList<TemplateItem> parseTemplateItems(String json) {
        Type type = new TypeToken<ArrayList<TemplateItem>>() {
        }.getType();
        return getGson().fromJson(json, type);
    }
}
