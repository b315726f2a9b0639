/*
 * Turns a fixed set of category identifiers into localized strings from app resources. Each result
 * is cached in translationCache, keyed by the exact identifier passed in. Matching ignores case,
 * so "princess" and "Princess" get separate cache entries with the same text. Null or empty
 * identifiers, and identifiers outside the set, come back unchanged and are never cached.
 */
package app.assets;

import android.text.TextUtils;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * 颜色名称转换器
 *
 * 主要功能：
 * 1. 将颜色分类标识符转换为本地化显示名称
 * 2. 缓存转换结果
 */
public class ColorNameTranslator {

    // 单例实例
    public static ColorNameTranslator instance;

    // 缓存已转换的颜色名称
    public Map<String, String> translationCache;

    /**
     * 获取单例实例（双重检查锁定）
     */
    public static ColorNameTranslator getInstance() {
        // The first call creates the translator. Its cache is built lazily on the first
        // translation, not in this method.
        if (instance == null) {
            synchronized (ColorNameTranslator.class) {
                if (instance == null) {
                    instance = new ColorNameTranslator();
                }
            }
        }
        return instance;
    }

    /**
     * 将颜色标识符转换为本地化的分类名称
     *
     * 这个方法会：
     * 1. 先检查缓存，如果有缓存直接返回
     * 2. 根据不同的颜色分类返回对应的本地化名称
     * 3. 将结果存入缓存
     *
     * 支持的分类：Princess、Unicorn、Animal、All、Atlas、Fashion、Castle、Sweet、Love
     *
     * @param colorId 颜色标识符
     * @return 本地化的颜色名称，如果无法转换则返回原始标识符
     */
    public String translateColorName(String colorId) {
        // 延迟初始化缓存
        if (translationCache == null) {
            // The cache must exist before the put calls below, which assume it is non-null.
            initCache();
        }

        // 空值检查
        if (TextUtils.isEmpty(colorId)) {
            // Returns null or "" as given, so callers receive the same empty value they passed in.
            return colorId;
        }

        // 优先检查缓存
        if (translationCache != null && translationCache.containsKey(colorId)) {
            // A cache hit skips getString entirely, so the text reflects the locale that was
            // active when the entry was first stored.
            return translationCache.get(colorId);
        }

        // Stays the input when no branch matches, and that case is not added to the cache.
        String result = colorId;  // 默认返回原始标识符

        // 根据颜色分类进行转换
        if ("Princess".equalsIgnoreCase(colorId)) {
            // Each matched branch reads the string from BaseApp.app() and caches it under the
            // caller's original spelling of the identifier.
            result = BaseApp.app().getString(R.string.free_color_50);
            translationCache.put(colorId, result);
        } else if ("Unicorn".equalsIgnoreCase(colorId)) {
            result = BaseApp.app().getString(R.string.free_color_51);
            translationCache.put(colorId, result);
        } else if ("Animal".equalsIgnoreCase(colorId)) {
            result = BaseApp.app().getString(R.string.free_color_52);
            translationCache.put(colorId, result);
        } else if ("All".equalsIgnoreCase(colorId)) {
            result = BaseApp.app().getString(R.string.free_color_49);
            translationCache.put(colorId, result);
        } else if ("Atlas".equalsIgnoreCase(colorId)) {
            result = BaseApp.app().getString(R.string.free_color_53);
            translationCache.put(colorId, result);
        } else if ("Fashion".equalsIgnoreCase(colorId)) {
            result = BaseApp.app().getString(R.string.free_color_103);
            translationCache.put(colorId, result);
        } else if ("Castle".equalsIgnoreCase(colorId)) {
            result = BaseApp.app().getString(R.string.free_color_104);
            translationCache.put(colorId, result);
        } else if ("Sweet".equalsIgnoreCase(colorId)) {
            result = BaseApp.app().getString(R.string.free_color_105);
            translationCache.put(colorId, result);
        } else if ("Love".equalsIgnoreCase(colorId)) {
            result = BaseApp.app().getString(R.string.free_color_106);
            translationCache.put(colorId, result);
        }
        // 其他颜色ID直接使用原始值

        return result;
    }

    /**
     * 初始化翻译缓存
     *
     * 创建一个新的HashMap用于缓存颜色名称转换结果。
     */
    public void initCache() {
        // Does nothing if the cache already exists, so calling it again keeps existing entries.
        if (translationCache != null) {
            return;
        }
        translationCache = new HashMap<String, String>();
    }
}
