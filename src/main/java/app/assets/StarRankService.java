/*
 * Schedules coin and diamond reward dialogs, with their flags kept in PrefsStore and cached in
 * nullable fields. Construction runs checkLaunch, which compares the stored launch-day count with
 * LaunchStats. On every new launch day it clears the first-use flag, and it clears the daily flag
 * only while the count is at most 3. showCoinDialog uses those flags to pick the coin dialog's
 * variant and passes the user's choice on to showDiamondReward. maybeShowScoreReward grants a
 * score reward at most once per diagram id, remembered per user in a JSON map.
 */
package app.assets;

import android.text.TextUtils;

import app.ads.ResultCallback;
import app.dialog.CoinRewardDialog;
import app.dialog.DiamondRewardDialog;
import app.dialog.ScoreRewardDialog;
import app.task.JsonUtils;
import app.task.LaunchStats;
import app.task.PrefsStore;
import app.util.RemoteConfig;

import com.google.gson.reflect.TypeToken;
import com.model.base.BaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * 奖励调度类
 */
public class StarRankService {
    public static StarRankService instance;
    public Boolean dailyShown;
    public Boolean firstUseShown;

    public Boolean launchedToday;
    /**
     * Keys are diagram ids as strings. The values written here are 1, and only the presence of a
     * key is checked.
     */
    public Map<String, Integer> sentCoins;
    public CoinRewardDialog coinDialog;

    public StarRankService() {
        checkLaunch();
    }

    public static StarRankService getInstance() {
        if (instance == null) {
            synchronized (StarRankService.class) {
                if (instance == null) {
                    instance = new StarRankService();
                }
            }
        }
        return instance;
    }

    public Map<String, Integer> getSentCoins() {
        if (sentCoins != null) {
            return sentCoins;
        }
        // Read once from the store scoped by userPrefix, then served from the cached map.
        String json = PrefsStore.getInstance().getStringFromStore(userPrefix(), "FREE_COLOR_SP_KEY_GOLD_COIN_SEND", "");
        if (!TextUtils.isEmpty(json)) {
            sentCoins = JsonUtils.getGson().fromJson(json, new TypeToken<Map<String, Integer>>() {
            }.getType());
        } else {
            sentCoins = new HashMap<>();
        }
        return sentCoins;
    }

    public final String userPrefix() {
        return FreeColorStore.getInstance().getUserPrefix();
    }

    public boolean isDailyDialogShown() {
        if (dailyShown != null) {
            return dailyShown;
        }
        dailyShown = PrefsStore.getInstance().getBoolean("SP_KEY_HAD_SHOW_DAILY_DAILOG", false);
        return dailyShown;
    }

    public boolean isFirstUseShown() {
        if (firstUseShown != null) {
            return firstUseShown;
        }
        firstUseShown = PrefsStore.getInstance().getBoolean("SP_KEY_HAD_SHOW_DAILY_FIRST_USE_SEND_GOLD_COIN_DAILOG", false);
        return firstUseShown;
    }

    public boolean hasSentCoin(String key) {
        Map<String, Integer> coins = getSentCoins();
        if (coins.containsKey(key)) {
            return true;
        }
        return false;
    }

    /**
     * Runs only once per instance, because launchedToday is set below.
     */
    public void checkLaunch() {
        if (launchedToday != null) {
            return;
        }
        int lastDay = PrefsStore.getInstance().getInt("userLastLuncherDay", 0);
        int days = LaunchStats.getInstance().getLaunchDays(BaseApp.getActivity());
        PrefsStore.getInstance().putInt("userLastLuncherDay", days);

        // A changed launch-day count means a new launch day. A stored 2 with a current 3 resets
        // both flags, while a stored 4 with a current 5 resets only the first-use flag.
        launchedToday = lastDay == days;
        if (!launchedToday && days <= 3) { //启动天数不超过3天，重置
            setDailyShown(false);
        }
        if (!launchedToday) {
            setFirstUseShown(false);
        }
    }

    public void markSentCoin(String key) {
        if (hasSentCoin(key)) {
            return;
        }
        Map<String, Integer> coins = getSentCoins();
        coins.put(key, 1);
        String json = JsonUtils.getGson().toJson(coins);
        PrefsStore.getInstance().putStringToStore(userPrefix(), "FREE_COLOR_SP_KEY_GOLD_COIN_SEND", json);
    }

    public void setDailyShown(boolean dailyShown) {
        this.dailyShown = dailyShown;
        PrefsStore.getInstance().putBoolean("SP_KEY_HAD_SHOW_DAILY_DAILOG", dailyShown);
    }

    public void setFirstUseShown(boolean firstUseOnly) {
        this.firstUseShown = firstUseOnly;
        PrefsStore.getInstance().putBoolean("SP_KEY_HAD_SHOW_DAILY_FIRST_USE_SEND_GOLD_COIN_DAILOG", firstUseOnly);
    }

    /**
     * @param callback    回调
     */
    public void showCoinDialog(ResultCallback<Integer> callback, boolean firstUseOnly, boolean tryFirstUse) {
        if (BaseApp.getActivity() == null || BaseApp.getActivity().isFinishing()) {
            return;
        }

        boolean dailyShow = false;
        boolean firstUseShow = false;
        // Without tryFirstUse both variants stay false. A plain dialog is still shown, unless
        // firstUseOnly is set, in which case the method returns below.
        if (tryFirstUse) {
            if (!firstUseOnly) {
                dailyShow = !isDailyDialogShown();
            } else {
                firstUseShow = !isFirstUseShown();
            }
        }

        // With firstUseOnly, the dialog appears only while the first-use flag is unset, which is
        // at most once per launch day.
        if (firstUseOnly) {
            if (!firstUseShow) {
                return;
            }
        }

        // The flags are written before the dialog shows, so a dialog closed without a choice still
        // counts as shown.
        if (firstUseShow) {
            setFirstUseShown(true);
        }

        if (dailyShow) {
            setDailyShown(true);
        }

        CoinRewardDialog dialog = coinDialog = new CoinRewardDialog(BaseApp.getActivity(), dailyShow, firstUseShow);
        dialog.show();
        dialog.setOnSelectListener(new CoinRewardDialog.OnCoinSelectListener() {
            @Override
            public void onSelected(int coinCount, boolean freeCoin, boolean costGet) {
                // The type is "freeCoin" when freeCoin is set, otherwise "costGet" when costGet is
                // set, and otherwise null. It goes to the diamond dialog together with the
                // caller's callback.
                String type = null;
                if (freeCoin) {
                    type = "freeCoin";
                } else if (costGet) {
                    type = "costGet";
                }
                showDiamondReward(coinCount, type, callback);
            }
        });
    }

    /**
     * Refers only to the most recently created coin dialog.
     */
    public boolean isShowing() {
        return coinDialog != null && coinDialog.isShowing();
    }

    public void showDiamondReward(int count, String type, ResultCallback<Integer> callback) {
        if (BaseApp.getActivity() == null || BaseApp.getActivity().isFinishing()) {
            return;
        }
        DiamondRewardDialog dialog = new DiamondRewardDialog(BaseApp.getActivity(), count, type);
        dialog.show();
        dialog.setCallback(callback);
    }

    /**
     * Under the new reward style, stars below 3.5 are skipped: 3.0 shows nothing and 4.0
     * continues. A star of 0 is skipped in both styles.
     */
    public void maybeShowScoreReward(float star, int diagramId) {
        if (RemoteConfig.isNewRewardStyle()) {
            if (star < 3.5) {
                return;
            }
        }

        if (BaseApp.getActivity() == null || BaseApp.getActivity().isFinishing()) {
            return;
        }
        if (star == 0) {
            return;
        }
        String key = "" + diagramId;
        if (hasSentCoin(key)) {
            return;
        }

        // Marked before the dialog shows, so each diagram's reward is offered once even if the
        // dialog is closed early.
        markSentCoin(key);

        ScoreRewardDialog.show(BaseApp.getActivity(), star, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer integer) {
                // A null result shows nothing. Otherwise the count goes to a diamond dialog of
                // type "drawGet" with no callback.
                if (integer != null) {
                    showDiamondReward(integer, "drawGet", null);
                }
            }
        });
    }
}
