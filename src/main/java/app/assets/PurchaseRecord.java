package app.assets;

import java.util.HashMap;

/**
 * 购买记录管理器
 *
 * 主要功能：
 * 1. 按标识符记录解锁状态
 * 2. 记录时间戳
 * 3. 判断资源是否已解锁
 */
public class PurchaseRecord {

    // 单例实例
    public static PurchaseRecord instance;

    // 存储各个资源的时间戳（key为资源类型，value为时间戳）
    public HashMap<String, Long> timestamps;

    /**
     * 获取单例实例（双重检查锁定）
     */
    public static PurchaseRecord getInstance() {
        if (instance == null) {
            synchronized (PurchaseRecord.class) {
                if (instance == null) {
                    instance = new PurchaseRecord();
                }
            }
        }
        return instance;
    }

    /**
     * 标记某个类型的资源为永久解锁
     *
     * 这个方法会：
     * 1. 初始化存储映射（如果未初始化）
     * 2. 记录该类型资源的解锁状态为-1（表示永久解锁）
     *
     * @param mediaType 媒体类型标识符
     */
    public void markUnlocked(String mediaType) {
        // State is held only in memory and is lost when the process ends.
        if (timestamps == null) {
            timestamps = new HashMap<>();
        }

        // -1 表示永久解锁
        timestamps.put(mediaType, -1L);
    }

    /**
     * 获取指定资源类型的时间戳
     *
     * 这个方法会：
     * 1. 初始化存储映射（如果未初始化）
     * 2. 如果存在记录则返回时间戳
     * 3. 如果没有记录则返回0
     *
     * @param mediaType 媒体类型标识符
     * @return 时间戳，-1表示永久解锁，0表示无记录
     */
    public Long getTimestamp(String mediaType) {
        if (timestamps == null) {
            timestamps = new HashMap<>();
        }

        // 如果存在记录则返回记录值
        if (timestamps.containsKey(mediaType)) {
            // Unknown types give 0, so 0 means there is no record, not a time.
            return timestamps.get(mediaType);
        }

        // 不存在记录
        return 0L;
    }

    /**
     * 检查指定类型的资源是否已永久解锁
     *
     * 这个方法会：
     * 1. 获取资源的时间戳
     * 2. 如果时间戳为-1则表示已永久解锁
     *
     * @param mediaType 媒体类型标识符
     * @return true表示已永久解锁，false表示未永久解锁
     */
    public boolean isUnlocked(String mediaType) {
        Long timestamp = getTimestamp(mediaType);

        // 检查是否为永久解锁状态
        return timestamp != null && timestamp == -1L;
    }

    /**
     * 记录指定类型资源的时间戳
     *
     * 这个方法会：
     * 1. 初始化存储映射（如果未初始化）
     * 2. 记录当前系统时间作为时间戳
     *
     * @param mediaType 媒体类型标识符
     */
    public void recordTimestamp(String mediaType) {
        if (timestamps == null) {
            timestamps = new HashMap<>();
        }

        // 使用当前系统时间戳
        timestamps.put(mediaType, System.currentTimeMillis());
    }
}
