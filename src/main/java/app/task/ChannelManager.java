/*
 * Resolves the app's channel name and, optionally, a weighted random channel index, and persists
 * both in PrefsStore. The first getChannel call with an empty cache reads the channel from the
 * encrypted config, stores it, and then rolls the index from "channelABC" weights. Later calls
 * return the cached name and skip the roll.
 */
package app.task;

import android.content.Context;
import android.text.TextUtils;

import com.model.base.BaseApp;

import java.util.ArrayList;
import java.util.List;

public class ChannelManager {
    public static volatile ChannelManager instance;

    /**
     * Double-checked lazy creation on the volatile field.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    // 初始化渠道信息，读取配置、缓存并在需要时进行轮询
    public String getChannel(Context context) {
        String channel = PrefsStore.getInstance().getString("appChannel", "");
        // 优先读取缓存
        if (!TextUtils.isEmpty(channel)) {
            // Because of this early return, pickRandomChannel runs only while no channel is
            // stored, so the index is rolled at most once per stored channel.
            return channel;
        }
        // 从配置读取渠道并缓存
        channel = readChannelFromConfig(context);
        saveChannel(channel);

        // 配置支持轮询时按权重选择并设置 id
        pickRandomChannel(context);

        return channel;
    }


    public int getChannelId() {
        getChannel(BaseApp.app());
        // Returns 0 when no weights are configured or the roll never ran.
        return PrefsStore.getInstance().getInt("appChannelId", 0);
    }

    public String readChannelFromConfig(Context context) {
        String channel = ConfigUtil.getConfigStringValue(context, "channel", "google");
        return channel;
    }

    public String readChannelAbc(Context context) {
        return ConfigUtil.getConfigStringValue(context, "channelABC", "");
    }

    public void saveChannel(String channel) {
        PrefsStore.getInstance().putString("appChannel", channel);
    }

    public void pickRandomChannel(Context context) {
        // 检查是否配置了轮询取某个
        String channelABC = readChannelAbc(context);
        // Weights need at least one ':' separator, such as "3:7"; a single number is ignored.
        if (TextUtils.isEmpty(channelABC) || !channelABC.contains(":")) return;

        String[] scopeArr = channelABC.split(":");

        List<Integer> tempList = new ArrayList<Integer>();
        int sum = 0;
        // Builds running totals: "3:7" gives [3, 10], with sum = 10. A non-numeric segment makes
        // Integer.valueOf throw out of this method.
        for(Integer j = 0; j < scopeArr.length; j++) {
            sum += Integer.valueOf(scopeArr[j]);
            tempList.add(sum);
        }
        // 取随机值
        int random = AppUtil.randomInt(1, sum);

        Logger.logDebugApp("随机渠道Random:" + random + " 1-" + sum);

        for (int i = 0; i < tempList.size(); i++) {
            // The first total that is at least the roll picks the index: a roll of 1-3 gives 0 and
            // a roll of 4-10 gives 1. That makes the weights 3/10 and 7/10.
            if (random <= tempList.get(i)) {
                saveChannelId(i);
                break;
            }
        }

    }

    // 记录随机选中的渠道号
    public void saveChannelId(int channelId) {
        // 每次随机都以最后一次为准，直接覆盖保存
        Logger.logDebugApp("setAppChannelId随机渠道:" + channelId);
        PrefsStore.getInstance().putInt("appChannelId", channelId);
    }
}
