/*
 * Wraps NDAnalyticsSDK behind a lazily created singleton for event reporting. init sets up
 * NDConfig with the Shanghai time zone, NORMAL mode and the debug flag. It then builds a
 * ServerConfigProvider that works out the send interval and bulk size each time it is queried and
 * writes the result back into the interval and bulkSize fields, and finally creates and starts the
 * SDK. The event methods need sdk to be non-null; before init they only log an error. reset and
 * restart act on NDConfig, but restart's call to init cannot rebuild an SDK that already exists.
 * The duration, user-JSON, timeout and time providers are optional hooks, each with a fallback
 * when unset.
 */
package com.solsalix.common.newstatistic;

import android.content.Context;

import com.solsalix.common.newstatistic.utils.RemoteService;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.task.Logger;

/**
 * 数据统计代理类，提供给应用层使用的接口
 *
 * _duration : 设定为时间时，指定时间占用每条消息体的 KEY
 */
public class StatisticsAgent {

    /***
     * 数据统计使用代理类
     */
    public static StatisticsAgent instance;

    /***
     * 这是数据统计SDK的内部单列
     */
    public NDAnalyticsSDK sdk;

    /***
     * 当前发送服务器的时间周期间隔（毫秒），默认每1分钟
     */
    public Integer interval;


    /***
     * 定义默认的发送服务器的时候每次只发送20条数据
     */
    public Integer bulkSize;

    /***
     * 是否输出调试日志，默认是false
     */
    public boolean debugEnabled = false;

    /***
     * 用户数据属性实体类
     */
    public JsonSupplier jsonSupplier;

    /***
     * 应用时间统计的时间提供接口
     */
    public DurationProvider durationProvider;

    /***
     * 动态设置发送服务器的时间间隔周期
     */
    public IntervalProvider intervalProvider;

    /**
     * @desc: 获取动态提供发送间隔的接口
     */
    public static IntervalProvider getIntervalProvider(StatisticsAgent agency) {
        // This and the static accessors below take the agent explicitly; the anonymous provider in
        // init reads and writes the fields through them.
        return agency.intervalProvider;
    }

    /**
     * @desc: 获取接口服务器 interval 的时间间隔值设置
     */
    public static Integer getInterval(StatisticsAgent agency) {
        return agency.interval;
    }

    /**
     * @desc: 设置接口服务器 interval 的时间间隔值
     */
    public static Integer setInterval(StatisticsAgent agency, Integer interval) {
        // Returns the value it was given, unchanged.
        agency.interval = interval;
        return interval;
    }

    /**
     * @desc: 发送服务器之前的钩子，当前始终为 null
     */
    public static SendHook getSendHook(StatisticsAgent agency) {
        return null;
    }

    /**
     * @desc: 获取接口服务器 bulkSize 时间间隔每次发送数据的大小
     */
    public static Integer getBulkSize(StatisticsAgent agency) {
        return agency.bulkSize;
    }

    /**
     * @desc: 设置接口服务器 bulkSize
     */
    public static Integer setBulkSize(StatisticsAgent agency, Integer bulkSize) {
        agency.bulkSize = bulkSize;
        return bulkSize;
    }

    /**
     * @desc: 获取单例
     */
    public static StatisticsAgent getInstance() {
        // The outer check avoids locking once the instance exists, and the inner check under the
        // class lock stops racing first callers from creating two instances.
        if (instance == null) {
            synchronized (StatisticsAgent.class) {
                if (instance == null) {
                    instance = new StatisticsAgent();
                }
            }
        }
        return instance;
    }

    /**
     * @desc: 释放SDK中的资源
     */
    public void release() {
        // Does nothing before init. sdk is not cleared afterwards, so a later init still sees it
        // and will not rebuild.
        if (sdk != null) {
            sdk.release();
        }
    }

    /**
     * @desc: 获取时间提供接口给出的时长，未设置时为0
     */
    public long getDuration() {
        // Falls back to 0 when no provider is set.
        long duration = 0L;
        if (durationProvider != null) {
            duration = durationProvider.getDuration();
        }
        return duration;
    }

    /**
     * @desc: 获取用户属性，未设置时返回null
     */
    public JSONObject getUserInfo() {
        return jsonSupplier != null ? jsonSupplier.getJson() : null;
    }

    /**
     * @param context        上下文，不要持有Activity的引用，以免引起内存泄漏
     * @param jsonSupplier   发送到服务器的静态属性
     * @param remoteServiceV 工程中实现网络请求的接口服务类对象
     * @desc:
     * 1. 此SDK使用之前必须调动此方法初始化，且只能调用一次，需尽快调用。
     * 2. 发送数据的时间间隔周期通过 IntervalProvider 来动态控制，默认是每1分钟一次发送
     */
    public void init(Context context, JsonSupplier jsonSupplier, RemoteService remoteServiceV) {
        // The supplier is replaced even when the guard below rejects a repeat init.
        setJsonSupplier(jsonSupplier);

        if (sdk == null) {
            NDConfig config = NDConfig.getInstance(context);
            // If no config is obtained, sdk stays null, so a later init call can try again.
            if (config != null) {
                // 设置时间类型,以及debug模式日志输出,设置模式级别
                config.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                config.setMode(NDConfig.ModeEnum.NORMAL);
                // debugEnabled is read once here, so it must be set before init.
                config.setDebug(debugEnabled);

                NDAnalyticsSDK.ServerConfigProvider serviceProvider = new NDAnalyticsSDK.ServerConfigProvider() {
                    @Override
                    public int getSendInterval() {
                        // Resolution order is intervalProvider, then the interval field, then
                        // 60000 ms. For example, with no provider and interval set to 30000, the
                        // result is 30000.
                        int interval = 60000;
                        if (getIntervalProvider(StatisticsAgent.this) == null) {
                            if (getInterval(StatisticsAgent.this) == null) {
                                interval = 60000;
                            } else {
                                interval = getInterval(StatisticsAgent.this);
                            }
                        } else {
                            interval = getIntervalProvider(StatisticsAgent.this).getInterval();
                        }
                        // Stores and logs only when the field is unset or differs. If the provider
                        // returns 45000 while the field holds 60000, this logs and stores 45000,
                        // and a repeat of 45000 stays silent. If the provider is later removed,
                        // the last stored value is used instead of 60000.
                        if (getInterval(StatisticsAgent.this) == null || !getInterval(StatisticsAgent.this).equals(interval)) {
                            Logger.logInfo("NDStatistic.NDStatisticsAgent", "Current Send Server Interval Time is == " + interval + "(ms)");
                            setInterval(StatisticsAgent.this, interval);
                        }
                        return interval;
                    }

                    @Override
                    public int getSendBulkSize() {
                        // Uses the bulkSize field, or 20 when it is unset. On the first call with
                        // no field set, 20 is logged and stored, and later calls return it without
                        // logging.
                        int bulkSize = 20;
                        getSendHook(StatisticsAgent.this);
                        if (getBulkSize(StatisticsAgent.this) == null) {
                            bulkSize = 20;
                        } else {
                            bulkSize = getBulkSize(StatisticsAgent.this);
                        }
                        if (getBulkSize(StatisticsAgent.this) == null || !getBulkSize(StatisticsAgent.this).equals(bulkSize)) {
                            Logger.logInfo("NDStatistic.NDStatisticsAgent", "Current Send Server Bulk Size is == " + bulkSize);
                            setBulkSize(StatisticsAgent.this, bulkSize);
                        }
                        return bulkSize;
                    }
                };
                // Built and started only once; any later init call leaves this instance in place.
                sdk = NDAnalyticsSDK.getInstance(config, remoteServiceV, serviceProvider);
                sdk.start();
            } else {
                Logger.logError("NDStatistic.NDStatisticsAgent", "NDConfig initialized fail");
            }
        } else {
            Logger.logError("NDStatistic.NDStatisticsAgent", "已经初始化SDK，请勿重复调用");
        }
    }

    /**
     * Resets only the config; the sdk field and its instance are left untouched.
     */
    public void reset(Context context) {
        NDConfig config = NDConfig.getInstance(context);
        if (config != null) {
            config.reset();
        }
    }

    public void restart(Context context, JsonSupplier jsonSupplier, RemoteService remoteServiceV) {
        NDConfig config = NDConfig.getInstance(context);
        if (config != null) {
            config.restart();
        }
        // Once an earlier init has set sdk, this call only swaps jsonSupplier and logs the
        // duplicate-init error, so the new remote service is not used.
        init(context, jsonSupplier, remoteServiceV);
    }

    /**
     * @desc: 设置时长提供接口
     */
    public void setDurationProvider(DurationProvider durationProvider) {
        this.durationProvider = durationProvider;
    }

    /**
     * @desc: 可以动态设置此属性, 也可以直接在 init 的时候设置
     */
    public void setJsonSupplier(JsonSupplier jsonSupplier) {
        this.jsonSupplier = jsonSupplier;
    }

    /**
     * @desc: 设置动态提供发送间隔的接口
     */
    public void setIntervalProvider(IntervalProvider intervalProvider) {
        this.intervalProvider = intervalProvider;
    }

    /**
     * @param eventName 事件名称，例如：“使用流量币购买成功”
     * @param userData  用户信息，需要上传的统计数据
     * @desc: 计数类事件的统计，走这个回调
     */
    public void onEvent(String eventName, JSONObject userData) {
        sendEvent(eventName, userData, null, false);
    }

    /**
     * @param eventName 事件名称，例如：“使用流量币购买成功”
     * @param userData  用户信息，需要上传的统计数据
     * @param duration  这个事件持续时间的统计，仅在 userData 不为空时写入
     * @param hasPass   传给SDK的事件标记
     * @desc: 统计事件的信息，包含计数，计数结果，持续时间
     */
    public void sendEvent(String eventName, JSONObject userData, Long duration, boolean hasPass) {
        if (sdk != null) {
            // _duration is written only when both userData and duration are non-null. It is
            // written into the caller's own object, so the caller sees the added key. onEvent
            // passes a null duration, so it never adds this key.
            if (userData != null && duration != null) {
                try {
                    userData.put("_duration", duration);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            sdk.trackEvent(eventName, userData, hasPass);
        } else {
            Logger.logError("NDStatistic.NDStatisticsAgent", "请勿在初始化之前调用此方法");
        }
    }

    public void onSessionEvent(String eventName) {
        if (sdk != null) {
            sdk.trackSessionEvent(eventName);
        } else {
            Logger.logError("NDStatistic.NDStatisticsAgent", "请勿在初始化之前调用此方法");
        }
    }

    /***
     * 配置当前的发送间隔服务器周期
     */
    public interface IntervalProvider {

        /**
         * @desc: 获取发送服务器的间隔的接口，单位毫秒
         */
        int getInterval();

    }

    /***
     * 发送服务器之前的钩子，当前没有方法
     */
    public interface SendHook {

    }

    /**
     * 供getJson方法返回静态信息
     * 例如：用户可以在getJson方法里返回SubmailID，userID等信息
     */
    public interface JsonSupplier {

        /**
         * @desc: 发送到服务器的静态属性
         */
        JSONObject getJson();

    }

    /**
     * 提供时长的接口
     */
    public interface DurationProvider {

        /**
         * @desc: 获取时长
         */
        long getDuration();

    }

    public TimeoutProvider timeoutProvider;
    public TimeProvider timeProvider;

    public interface TimeoutProvider {
        int provideTimeout();
    }

    public interface TimeProvider {
        long currentTime();
    }

    public void setTimeoutProvider(TimeoutProvider timeoutProvider) {
        this.timeoutProvider = timeoutProvider;
    }

    public void setTimeProvider(TimeProvider timeProvider) {
        this.timeProvider = timeProvider;
    }

    public int getTimeout() {
        // Falls back to 30000 when no provider is set.
        return timeoutProvider != null ? timeoutProvider.provideTimeout() : 30000;
    }

    /** server time when known, else the device clock */
    public long currentTime() {
        // A provider result of 0 or less, or no provider at all, falls back to the device clock.
        // For example, a provider that returns 0 yields System.currentTimeMillis().
        long time = timeProvider != null ? timeProvider.currentTime() : 0;
        return time > 0 ? time : System.currentTimeMillis();
    }

    public void attach(Context context) {
        // Independent of init: it reads and writes no fields of this class.
        NDQuitSafelyService.getInstance(context).start();
    }
}
