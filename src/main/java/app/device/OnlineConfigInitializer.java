/*
 * Starts the online-config manager with options built from the Umeng key, the current channel and
 * the channel read from config, then calls refresh on the result.
 */
package app.device;

import android.app.Application;

import com.google.auto.service.AutoService;

import app.lifecycle.AppInitializer;
import app.task.ChannelManager;
import app.task.UmengConfigProvider;
import onlineconfig.OnlineConfigManager;

/** starts the online params: the app key of the options is the config server address */
@AutoService(AppInitializer.class)
public class OnlineConfigInitializer implements AppInitializer {
    @Override
    public void init(Application application) {
        OnlineConfigManager.init(application, new OnlineConfigManager.Options()
                .setContext(application)
                .setAppKey(UmengConfigProvider.getInstance().getUmengKey(application))
                .setChannel(ChannelManager.getInstance().getChannel(application))
                .setOriChannel(ChannelManager.getInstance().readChannelFromConfig(application))).refresh();
    }

    /**
     * Ordering key among the AppInitializer implementations; StatisticInitializer returns 20.
     */
    @Override
    public int getOrder() {
        return 30;
    }
}
