package app.assets;

import com.sabe.tada.bean.MaterialEntity;

import app.stats.DownloadStats;
import app.task.PrefsStore;
import app.util.GameEventLogger;
import app.util.RemoteConfig;

/**
 * 钻石钱包管理器
 *
 * 主要功能：
 * 1. 管理用户的钻石数量
 * 2. 提供钻石的增加和消费功能
 * 3. 记录钻石变化统计
 * 4. 提供钻石相关的配置参数
 *
 * 单例模式实现
 */
public class DiamondWallet {

    // 默认构造函数
    public DiamondWallet() {}

    /**
     * 单例模式实现（不使用 synchronized）
     *
     * 使用内部类持有实例，保证：
     * 1. 懒加载（用到时才初始化）
     * 2. 线程安全（JVM 保证类加载时初始化）
     * 3. 不使用同步
     */
    public static final class InstanceHolder {
        public static final DiamondWallet INSTANCE = new DiamondWallet();
    }

    /**
     * 获取单例实例
     *
     * @return DiamondWallet的共享实例
     */
    public static DiamondWallet getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 增加钻石数量
     *
     * 这个方法会：
     * 1. 获取当前钻石数量
     * 2. 加上奖励数量
     * 3. 更新存储的钻石数量
     * 4. 记录钻石增加统计
     *
     * @param reward 要增加的钻石数量
     * @param source 钻石来源标识
     * @return 更新后的总钻石数量
     */
    public int addDiamonds(int reward, String source) {
        // 1. 计算新数量
        int total = getDiamondCount() + reward;
        // 2. 更新存储
        setDiamondCount(total);
        // 3. 记录统计
        DownloadStats.report(101, reward, total, source, null);
        // Reading, adding and storing are separate steps with no lock, so two concurrent calls can
        // lose one change. A sum past Integer.MAX_VALUE wraps to a negative count.
        return total;
    }

    /**
     * 消费钻石进行扣减
     *
     * 这个方法会：
     * 1. 获取当前钻石数量
     * 2. 减去消耗数量
     * 3. 更新存储的钻石数量
     * 4. 记录钻石使用统计
     * 5. 通知 StarRankService 刷新
     *
     * @param cost 要消费的钻石数量
     * @param usage 使用原因说明
     * @param context 传给统计记录的对象
     * @return 更新后的总钻石数量
     */
    public int spendDiamonds(int cost, String usage, MaterialEntity context) {
        // 1. 计算新数量
        int total = getDiamondCount() - cost;
        // 2. 更新存储
        setDiamondCount(total);
        // 3. 记录统计
        GameEventLogger.logStatistic(context, 101, cost, total, usage);
        // 4. 通知刷新
        StarRankService.getInstance().showCoinDialog(null, true, true);
        // Nothing here checks the balance: a cost above the current count stores a negative value.
        // StarRankService is notified on every spend.
        return total;
    }

    /**
     * 获取大额钻石消耗标准
     *
     * @return 大额钻石消耗数量
     */
    public int getLargeCost() {
        return 20;
    }

    /**
     * 获取当前钻石数量
     *
     * @return 当前钻石数量，未存储时为0
     */
    public int getDiamondCount() {
        // The count is stored under "freeColorDiam" in PrefsStore, and is 0 when nothing has been
        // stored yet.
        return PrefsStore.getInstance().getInt("freeColorDiam", 0);
    }

    /**
     * 获取中等钻石消耗标准
     *
     * @return 中等钻石消耗数量
     */
    public int getMediumCost() {
        return 10;
    }

    /**
     * 获取小额钻石消耗标准
     *
     * @return 小额钻石消耗数量
     */
    public int getSmallCost() {
        return 5;
    }

    /**
     * 获取钻石奖励数量
     *
     * @return 钻石奖励数量
     */
    public int getRewardAmount() {
        // The value comes from RemoteConfig, so it can differ between calls.
        return RemoteConfig.getPriceToDiamond();
    }

    /**
     * 设置钻石数量
     *
     * @param count 新的钻石数量
     * @return 设置的钻石数量
     */
    public int setDiamondCount(int count) {
        PrefsStore.getInstance().putInt("freeColorDiam", count);
        return count;
    }
}
