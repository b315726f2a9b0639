package app.assets;

import com.app.newziyou.aebn.DecalInfo;

import app.ads.ResultCallback;

import java.util.ArrayList;

/**
 * 火焰数据管理器
 *
 * 主要功能：
 * 1. 管理火焰边框的加载
 * 2. 提供火焰资源的访问接口
 * 3. 管理默认的火焰项
 */
public class FlameRepository {

    // 单例实例
    public static FlameRepository instance;

    // 缓存的默认火焰项
    public DecalInfo selectedItem;

    /**
     * 获取单例实例（双重检查锁定）
     */
    public static FlameRepository getInstance() {
        if (instance == null) {
            synchronized (FlameRepository.class) {
                if (instance == null) {
                    instance = new FlameRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 创建火焰装饰项
     *
     * 这个方法会：
     * 1. 创建一个新的BeautifyItem对象
     * 2. 设置火焰的基本属性（ID、名称、路径等）
     * 3. 设置解锁相关的信息
     * 4. 设置壁纸适配标志为true
     *
     * @param name 火焰名称
     * @param unlockType 解锁类型
     * @param unlockById 解锁条件
     * @return 创建好的BeautifyItem对象
     */
    public final DecalInfo createItem(String name, int unlockType, int unlockById) {
        // Items built here always report wallpaper support, so loadVisibleItems keeps them.
        return buildItem(name, unlockType, unlockById, true);
    }

    /**
     * 构建火焰装饰项的核心方法
     *
     * 这个方法会：
     * 1. 创建BeautifyItem对象实例
     * 2. 设置ID、名称、各种路径等基本信息
     * 3. 设置解锁类型和解锁条件
     * 4. 根据参数设置壁纸适配状态
     *
     * @param name 火焰名称
     * @param unlockType 解锁类型
     * @param unlockById 解锁条件
     * @param adaptsWallpaper 是否适配壁纸
     * @return 创建好的BeautifyItem对象
     */
    public final DecalInfo buildItem(String name, int unlockType, int unlockById, boolean adaptsWallpaper) {
        DecalInfo item = new DecalInfo();
        // UId and name both hold name. getDefaultItem matches by UId while loadVisibleItems
        // matches by name, and items built here satisfy both.
        item.setUId(name);
        item.setName(name);
        item.setMinPath(getMinBorderPath(name));           // 最小边框路径
        item.setBigPath(getBorderPath(name));              // 大边框路径
        item.setBigPathWallpaper(getWallpaperBorderPath(name));  // 壁纸边框路径
        item.setUnlockType(unlockType);
        item.setUnlockById(unlockById);
        item.setAdapterWallpaper(adaptsWallpaper);
        return item;
    }

    /**
     * 异步加载所有火焰资源
     *
     * 委托 BeautifyResources 加载，结果通过回调返回。
     *
     * @param callback 加载完成回调
     */
    public void loadItemsRaw(ResultCallback<ArrayList<DecalInfo>> callback) {
        BeautifyResources.getInstance().loadFlameItems(callback);
    }

    /**
     * 获取已缓存的火焰数据
     *
     * @return 缓存的火焰数据对象列表
     */
    public ArrayList<DecalInfo> getCachedItems() {
        return BeautifyResources.getInstance().getFlameItems();
    }

    /**
     * 异步加载火焰数据
     *
     * 这个方法会：
     * 1. 调用loadItemsRaw()获取原始数据列表
     * 2. 遍历列表，只保留"none"项或适配壁纸的项
     * 3. 过滤掉其他不适用的火焰项
     * 4. 通过回调返回过滤后的结果列表
     *
     * @param callback 处理完成后的回调
     */
    public void loadVisibleItems(final ResultCallback<ArrayList<DecalInfo>> callback) {
        loadItemsRaw(new ResultCallback<ArrayList<DecalInfo>>() {
            @Override
            public void onResult(ArrayList<DecalInfo> rawList) {
                // 过滤后的结果列表
                ArrayList<DecalInfo> finalList = new ArrayList<>();

                // A null list from the loader yields an empty list, never null.
                if (rawList != null) {
                    // 遍历原始列表，只保留"none"项或适配壁纸的项
                    for (int i = 0; i < rawList.size(); i++) {
                        DecalInfo item = rawList.get(i);

                        // 如果是"none"项或适配壁纸的项，添加到结果列表
                        if ("none".equals(item.getName())) {
                            finalList.add(item);
                        } else if (item.isAdapterWallpaper()) {
                            finalList.add(item);
                        }
                        // 其他项会被过滤掉
                    }
                }

                // 通过回调返回过滤后的结果
                if (callback != null) {
                    callback.onResult(finalList);
                }
            }
        });
    }

    /**
     * 获取普通边框路径
     *
     * @param name 火焰名称
     * @return 边框图片路径
     */
    public final String getBorderPath(String name) {
        return getBasePath() + name + "/border.png";
    }

    /**
     * 获取壁纸边框路径
     *
     * @param name 火焰名称
     * @return 壁纸边框图片路径
     */
    public final String getWallpaperBorderPath(String name) {
        return getBasePath() + name + "/border_2.png";
    }

    /**
     * 获取默认选中的火焰项
     *
     * 这个方法会：
     * 1. 如果已有缓存的选中项，直接返回
     * 2. 否则从缓存的火焰列表中查找ID为"none"的项
     * 3. 如果找不到，则创建一个默认的"none"项
     * 4. 缓存并返回找到或创建的默认项
     *
     * @return 默认选中的火焰项
     */
    public DecalInfo getDefaultItem() {
        // 如果已有缓存的选中项，直接返回
        if (selectedItem != null) {
            // Once set, this item is never refreshed, even if the cached flame list changes later.
            return selectedItem;
        }

        // 从缓存的火焰列表中查找"none"项
        ArrayList<DecalInfo> allItems = getCachedItems();
        for (DecalInfo item : allItems) {
            if (item.getUId().equals(getDefaultId())) {
                selectedItem = item;  // 缓存找到的默认项
                return item;
            }
        }

        // 如果找不到，创建一个默认的空项
        selectedItem = createItem(getDefaultId(), 0, 0);
        return selectedItem;
    }

    /**
     * 获取默认ID
     *
     * @return 默认ID
     */
    public String getDefaultId() {
        return "none";
    }

    /**
     * 获取最小边框路径
     *
     * @param name 火焰名称
     * @return 最小边框图片路径
     */
    public final String getMinBorderPath(String name) {
        return getBasePath() + name + "/border_1.png";
    }

    /**
     * 获取基础路径
     *
     * @return 基础路径
     */
    public final String getBasePath() {
        return "file:///android_asset/flame/";
    }

    /**
     * 判断是否是默认项
     *
     * 这个方法会：
     * 1. 检查传入项是否是默认项
     * 2. 通过比较项的ID是否等于"none"来判断
     *
     * @param item 要检查的火焰项
     * @return true表示是默认项，false表示不是
     */
    public boolean isDefaultItem(DecalInfo item) {
        // Matches by UId, not by name.
        return item.getUId().equals(getDefaultId());
    }
}
