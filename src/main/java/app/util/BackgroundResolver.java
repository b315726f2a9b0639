/*
 * Looks up resource ids by name in the app's own package. getResId searches string resources only,
 * while resolve tries mipmap before drawable.
 */
package app.util;

import android.content.Context;

/**
 * 按名称查找资源 id。
 */
public class BackgroundResolver {

    public static int getResId(Context context, String name) {
        return getStringResId(context, name);
    }

    public static int getStringResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int resolve(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        // getIdentifier returns 0 when nothing matches, so 0 here means neither type has the name.
        return id != 0 ? id : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
