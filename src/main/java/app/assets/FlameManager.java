/*
 * A singleton front for effect items. Each load method hands its callback unchanged to one loader
 * on the BeautifyResources singleton, so the timing, thread and contents of the result all come
 * from that class.
 */
package app.assets;

import com.app.newziyou.aebn.DecalInfo;

import app.ads.ResultCallback;

import java.util.ArrayList;

/**
 * 火焰特效管理器
 *
 * 单例模式实现，将各类资源的加载委托给 BeautifyResources，
 * 并通过回调返回结果。
 */
public class FlameManager {

    // 单例实例
    public static FlameManager instance;

    /**
     * 获取单例实例（双重检查锁定）
     */
    public static FlameManager getInstance() {
        // Creates the instance on first use. The class holds no other state, so this only provides
        // a shared access point.
        if (instance == null) {
            synchronized (FlameManager.class) {
                if (instance == null) {
                    instance = new FlameManager();
                }
            }
        }
        return instance;
    }

    /**
     * 通过 BeautifyResources.loadDecalShoushiItems 加载资源
     *
     * @param callback 加载完成回调
     */
    public void loadAllFlames(ResultCallback<ArrayList<DecalInfo>> callback) {
        // The callback is passed through as is, with no filtering or null check added here.
        BeautifyResources.getInstance().loadDecalShoushiItems(callback);
    }

    /**
     * 通过 BeautifyResources.loadDecalWupingItems 加载资源
     *
     * @param callback 加载完成回调
     */
    public void loadFreeFlames(ResultCallback<ArrayList<DecalInfo>> callback) {
        BeautifyResources.getInstance().loadDecalWupingItems(callback);
    }

    /**
     * 通过 BeautifyResources.loadDecalZhuangshiItems 加载资源
     *
     * @param callback 加载完成回调
     */
    public void loadPaidFlames(ResultCallback<ArrayList<DecalInfo>> callback) {
        BeautifyResources.getInstance().loadDecalZhuangshiItems(callback);
    }
}
