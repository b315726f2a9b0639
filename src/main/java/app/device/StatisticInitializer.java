/*
 * Builds the StatisticHelper config from several sources, then starts StatisticHelper. The appId,
 * eventHost and userHost values are each empty when absent. It also takes the current and
 * configured channels, an extra tag from readChannelAbc and the debug flag for logging.
 */
package app.device;

import android.app.Application;

import com.google.auto.service.AutoService;

import app.lifecycle.AppInitializer;
import app.task.ChannelManager;
import app.task.ConfigUtil;
import app.task.Logger;

/** starts the event and user-info statistics with the hosts of comAppConfig.json */
@AutoService(AppInitializer.class)
public class StatisticInitializer implements AppInitializer {
    @Override
    public void init(Application application) {
        StatisticHelper.Config config = new StatisticHelper.Config()
                .setAppId(ConfigUtil.getConfigStringValue(application, "appId", ""))
                .setEventHost(ConfigUtil.getConfigStringValue(application, "eventHost", ""))
                .setChannel(ChannelManager.getInstance().getChannel(application))
                .setOriginChannel(ChannelManager.getInstance().readChannelFromConfig(application))
                .setLogEnabled(Logger.isDebugEnabled());
        config.setUserHost(ConfigUtil.getConfigStringValue(application, "userHost", ""));
        config.setExtraTag(ChannelManager.getInstance().readChannelAbc(application));
        StatisticHelper.init(application, config);
    }

    /**
     * Ordering key among the AppInitializer implementations; OnlineConfigInitializer returns 30.
     */
    @Override
    public int getOrder() {
        return 20;
    }
}
