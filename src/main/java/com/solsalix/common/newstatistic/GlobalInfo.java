/*
 * Acts as the one shared entry point for reporting user attributes. getInstance lazily creates the
 * object, and init stores the base-info supplier. On its first effective call, init also builds an
 * NDUserInfoSdk with a fixed upload config: a 60 s interval and a retry count of 5, with the retry
 * decision and the completion notice passed to the callback. It also gives the SDK a
 * super-properties provider that reads from extraInfoSupplier. flush and addUserInfo only log an
 * error until init has created userInfoSdk, and getExtraInfo returns null until then.
 * setDebugEnabled only reaches the SDK if it is called before init.
 */
package com.solsalix.common.newstatistic;

import android.content.Context;

import com.solsalix.common.newstatistic.utils.RemoteService;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.task.Logger;

/***
 * 主动方式获取用户属性信息
 */
public class GlobalInfo {

    /**
     * Created lazily by getInstance; because the field is public, it can also be assigned
     * directly.
     */
    public static GlobalInfo s_instance;

    /***
     * 是否开启调试日志，默认false
     */
    public boolean debugEnabled = false;

    /**
     * 基础属性提供接口
     */
    public BaseInfoSupplier baseInfoSupplier;

    /***
     * 默认发送用户信息的 SDK
     */
    public NDUserInfoSdk userInfoSdk;

    /**
     * @desc: 单实例初始化
     */
    public static GlobalInfo getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check under the
        // class lock stops two first callers from each creating an instance.
        if (s_instance == null) {
            synchronized (GlobalInfo.class) {
                if (s_instance == null) {
                    s_instance = new GlobalInfo();
                }
            }
        }
        return s_instance;
    }

    /**
     * @desc: 立即更新
     */
    public void flush() {
        // userInfoSdk is assigned only inside init, so null here means init has not run yet;
        // nothing is uploaded.
        if (userInfoSdk != null) {
            userInfoSdk.uploadIfEnabled();
        } else {
            Logger.logError("NDStatistic.NDUserInfoAgent", "请勿在初始化之前调用此方法");
        }
    }

    /**
     * @desc: 获取基础属性
     */
    public JSONObject getBaseInfo() {
        // Returns null when no supplier has been set, so callers must handle null.
        return baseInfoSupplier != null ? baseInfoSupplier.getBaseInfo() : null;
    }

    /**
     * @desc: 获取与事件绑定的用户属性
     */
    public JSONObject getExtraInfo() {
        return userInfoSdk != null ? userInfoSdk.getSuperProperties() : null;
    }

    /**
     * @param context            上下文信息
     * @param baseInfoSupplier   基础属性
     * @param extraInfoSupplier  用户属性
     * @param callback           网络回调接口
     * @param remoteServiceV     网络请求接口服务
     * @desc: 只能初始化一次
     */
    public void init(Context context, BaseInfoSupplier baseInfoSupplier, final ExtraInfoSupplier extraInfoSupplier,final UserInfoCallback callback, RemoteService remoteServiceV) {
        // The supplier is replaced on every call, including repeat calls that the guard below
        // otherwise rejects.
        setBaseInfoSupplier(baseInfoSupplier);

        // Makes SDK creation one-shot: on a second call, the first call's context, callback,
        // remote service and extraInfoSupplier stay in effect.
        if (userInfoSdk == null) {
            NDUserInfoConfig config = NDUserInfoConfig.getInstance(context);
            // 设置时区
            config.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

            NDUserInfoSdk.UploadConfig serviceProvider = new NDUserInfoSdk.UploadConfig() {

                @Override
                public int getSendInterval() {
                    // 1000 * 60 = 60000 ms, which is the 60 s reported in the log below.
                    return 1000 * 60;
                }

                @Override
                public int getRetryCount() {
                    return 5;
                }

                @Override
                public boolean shouldRetry() {
                    // With no callback this returns false.
                    return callback != null ? callback.shouldRetry() : false;
                }

                @Override
                public void onComplete() {
                    if (callback != null)
                        callback.onComplete();
                }

            };

            userInfoSdk = NDUserInfoSdk.getInstance(config, remoteServiceV, serviceProvider);
            userInfoSdk.setSuperPropertiesProvider(new NDUserInfoSdk.SuperPropertiesProvider() {
                        @Override
                        public JSONObject getProperties() {
                            // The supplier is asked again on every getProperties call, so its
                            // current values are used rather than a snapshot taken at init.
                            return extraInfoSupplier.getExtraInfo();
                        }
                    });

            // debugEnabled is read only here, so calling setDebugEnabled after init does not
            // change the SDK.
            if (debugEnabled) {
                userInfoSdk.enableDebug();
            }

            Logger.logInfo("NDStatistic.NDUserInfoAgent", "Current send server interval is == 60(s)");
            Logger.logInfo("NDStatistic.NDUserInfoAgent", "Current send server fail retry count is == 5");
        } else {
            Logger.logError("NDStatistic.NDUserInfoAgent", "已经初始化SDK，请勿重复调用");
        }
    }

    /**
     * @desc: 日志输出模式
     */
    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    /**
     * @desc: 可以动态设置此属性，也可以直接在 init 的时候设置
     */
    public void setBaseInfoSupplier(BaseInfoSupplier baseInfoSupplier) {
        this.baseInfoSupplier = baseInfoSupplier;
    }

    /**
     * @param entryKey   需要组装的Json的属性名
     * @param entryValue 需要组装的Json的属性值
     * @desc: 用于添加特定的属性字段
     */
    public void addUserInfo(String entryKey, String entryValue) {
        if (userInfoSdk != null) {
            // Builds a fresh object holding just this one key/value pair for
            // registerSuperProperties.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(entryKey, entryValue);
                userInfoSdk.registerSuperProperties(jsonObject);
            } catch (JSONException ex) {
                // If put fails, nothing is registered and the exception is only printed.
                ex.printStackTrace();
            }
        } else {
            Logger.logError("NDStatistic.NDUserInfoAgent", "请勿在初始化之前调用此方法");
        }
    }

    /**
     * 基础信息的回调接口。
     */
    public interface BaseInfoSupplier {

        /**
         * @desc: 返回基础属性
         */
        JSONObject getBaseInfo();

    }

    /***
     * 用户信息的回调接口。
     * 例如：用户ID等用户信息
     */
    public interface ExtraInfoSupplier {

        /**
         * @desc: 返回附带用户信息的用户记录
         */
        JSONObject getExtraInfo();

    }

    /**
     * 用户信息发送结束后的回调接口
     */
    public interface UserInfoCallback {

        /**
         * @desc: 当发送完成时被调用
         */
        void onComplete();

        /**
         * @desc: 判断是否需要重试
         */
        boolean shouldRetry();

    }

}
