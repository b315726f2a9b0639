/*
 * Builds statistics reports and hands them to an uploader, keeping one instance per Android
 * context and instance name in a static registry. getInstance creates each instance once, starts a
 * quit service the first time a context is seen, and wires the uploader to the caller's
 * RemoteService and UploadConfig callbacks. Each instance keeps its opt-out flag and stored super
 * properties in its own preferences file. sendReport merges stored and provider-supplied
 * properties, adds standard fields and global base info, and enqueues the result; uploadIfNeeded
 * then either uploads now or schedules an upload.
 */
package com.solsalix.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsalix.common.newstatistic.utils.RemoteService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

import app.stats.PrefsLoader;
import preference.BooleanPref;
import preference.JsonPref;
import util.DateFormatter;
import util.JsonUtils;
import util.JsonValidator;
import app.task.Logger;

public class NDUserInfoSdk {

    /**
     * Set only by the first constructor call and then kept for every later instance.
     */
    public static Future<SharedPreferences> prefsFuture;
    /**
     * getInstance locks this map, so concurrent callers with the same context and instance name
     * receive the same object.
     */
    public static final Map<Context, Map<String, NDUserInfoSdk>> instances = new HashMap<>();
    public static final PrefsLoader prefsLoader = new PrefsLoader();
    // Shared preferences file name, stored in encoded form
    public static final String prefsFileName = DateFormatter.decode("ofniresudn.tsebodew.moc");
    public NDUserInfoConfig config;
    public final ReportUploader uploader;
    public final BooleanPref optOutFlag;
    public final JsonPref superPropertiesStore;
    public SuperPropertiesProvider superProperties;
    public SystemInformation systemInfo;


    public NDUserInfoSdk(NDUserInfoConfig config) {
        this.config = config;

        if (prefsFuture == null) {
            String sharedPreferencesName = prefsFileName;
            prefsFuture = prefsLoader.loadPreferencesAsync(config.context, sharedPreferencesName);
        }

        // The file name is suffixed with "_" plus the instance name, so opt-out state and super
        // properties stay separate per instance; both preference wrappers share this one future.
        final Future<SharedPreferences> storedPreferences = prefsLoader.loadPreferencesAsync(config.context, prefsFileName + "_" + config.instanceName);

        this.optOutFlag = new BooleanPref(storedPreferences);
        this.superPropertiesStore = new JsonPref(storedPreferences);
        this.systemInfo = SystemInformation.getInstance(config.context);

        // Runs after the preference fields are assigned; subclasses may override createUploader,
        // as the one built in getInstance does.
        uploader = createUploader(config.context);

        Logger.logInfo("NDStatistic.NDUserInfoSDK", String.format(Locale.CHINA, "NDUserInfoSDK Initialized with Version : %s, Launch Mode: %s", "2.3.9.3", config.getLaunchMode().name()));
    }


    public static NDUserInfoSdk getInstance(final NDUserInfoConfig config, final RemoteService remoteService, final UploadConfig uploadCallback) {
        // A null config returns null instead of throwing, so callers must check the result.
        if (config == null) {
            Logger.logError("NDStatistic.NDUserInfoSDK", "Cannot initial SDK instance with null config instance.");
            return null;
        }

        synchronized (instances) {
            Map<String, NDUserInfoSdk> contextInstances = instances.get(config.context);
            if (contextInstances == null) {
                // The quit service is started only when a context gets its first instance.
                contextInstances = new HashMap<>();

                instances.put(config.context, contextInstances);

                NDQuitSafelyService.getInstance(config.context).start();
            }

            NDUserInfoSdk instance = contextInstances.get(config.instanceName);
            if (instance == null) {
                // The uploader delegates its upload policy to the given callback
                instance = new NDUserInfoSdk(config) {
                    @Override
                    public ReportUploader createUploader(
                            final Context context) {
                        // upload() only calls the callback's onComplete, auto upload is allowed
                        // when shouldRetry returns true, and the interval and limit come from
                        // getSendInterval and getRetryCount.
                        ReportUploader reportUploader = new ReportUploader(
                                context) {
                            @Override
                            public void upload() {
                                uploadCallback.onComplete();
                            }

                            @Override
                            public boolean isAutoUploadEnabled() {
                                return uploadCallback.shouldRetry();
                            }

                            @Override
                            public int getUploadInterval() {
                                return uploadCallback.getSendInterval();
                            }

                            @Override
                            public RemoteService getRemoteService() {
                                return remoteService;
                            }

                            @Override
                            public int getUploadLimit() {
                                return uploadCallback.getRetryCount();
                            }
                        };

                        return reportUploader;
                    }
                };

                // Later calls with the same context and name return this object, and the config
                // they pass is ignored.
                contextInstances.put(config.instanceName, instance);
            }

            return instance;
        }
    }

    public void uploadIfEnabled() {
        // When opted out, nothing is built or queued.
        if (!isOptedOut()) {
            sendReport(false);
        }
    }


    public void sendReport(final boolean background) {

        JSONObject properties = new JSONObject();
        JSONObject superProperties = getSuperProperties();
        JSONObject dataJson = new JSONObject();
        try {
            // Stored properties are merged first and provider properties after them, and the
            // provider's output is merged only if it validates.
            JsonUtils.merge(superProperties, properties);

            SuperPropertiesProvider provider = this.superProperties;
            if (provider != null) {
                JSONObject dynamicSuperProperties = provider.getProperties();
                if (dynamicSuperProperties != null && JsonValidator.isValid(dynamicSuperProperties)) {
                    JsonUtils.merge(dynamicSuperProperties, properties);
                }
            }

            // The merged properties sit under "properties", while the standard fields and global
            // info go at the top level.
            dataJson.put("properties", properties);
            addStandardFields(dataJson);

            JSONObject globalPro = GlobalInfo.getInstance().getBaseInfo();
            if (globalPro != null)
                JsonUtils.merge(globalPro, dataJson);

        } catch (Exception e) {
            // Any exception is only printed, and the partly built dataJson is still enqueued; if
            // the first merge throws, an empty object is sent.
            e.printStackTrace();
        }

        uploader.enqueue(dataJson, config.instanceName, background);
    }

    public void addStandardFields(JSONObject inDataJson) throws JSONException {

        String uuid = UUID.randomUUID().toString();
        // A new formatter is built on each call, giving config-time-zone timestamps with
        // milliseconds in the form yyyy-MM-dd HH:mm:ss.SSS.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        dateFormat.setTimeZone(config.getTimeZone());
        String nowCurrentTime = dateFormat.format(new Date());

        // report_type is always 1, and _uuid is a fresh random UUID for each report.
        inDataJson.put("report_type", 1);
        inDataJson.put("_uuid", uuid);
        inDataJson.put("_user_time", nowCurrentTime);
    }

    public ReportUploader createUploader(Context context) {
        return ReportUploader.getInstance(context);
    }

    public JSONObject getSuperProperties() {
        // This lock is shared with registerSuperProperties, so a read cannot observe a merge that
        // is still in progress.
        synchronized (superPropertiesStore) {
            return superPropertiesStore.get();
        }
    }

    public boolean isEnabled() {
        return !isOptedOut();
    }

    public boolean isOptedOut() {
        return optOutFlag.get();
    }

    public interface SuperPropertiesProvider {
        JSONObject getProperties();
    }

    public interface UploadConfig {
        void onComplete();

        boolean shouldRetry();

        int getSendInterval();

        int getRetryCount();
    }

    public void setSuperPropertiesProvider(SuperPropertiesProvider provider) {
        // While opted out the provider is ignored, and an existing provider can't be replaced or
        // cleared.
        if (!isEnabled()) {
            return;
        }

        this.superProperties = provider;
    }

    public void registerSuperProperties(final JSONObject superProperties) {
        if (!isEnabled()) {
            return;
        }

        try {
            // In debug mode, a null or invalid object raises NDDebugException, which the catch
            // below prints. Otherwise the call returns without storing anything.
            if (superProperties == null || false == JsonValidator.isValid(superProperties)) {
                if (config.isDebugMode()) {
                    throw new NDDebugException("Set super properties failed. Please refer to the SDK debug log for details.");
                } else {
                    return;
                }
            }

            // The read, merge and write happen under one lock, so two concurrent registrations
            // cannot drop each other's keys.
            synchronized (superPropertiesStore) {
                final JSONObject propCache = superPropertiesStore.get();
                JsonUtils.merge(superProperties, propCache);
                superPropertiesStore.set(propCache);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enableDebug() {
        // Only changes how registerSuperProperties treats invalid input.
        config.debugMode = true;
    }

    public void uploadIfNeeded() {
        // When auto upload is enabled, a report is queued first (unless opted out) and then
        // upload() runs, which happens whether or not the user opted out. Otherwise the upload is
        // scheduled for this instance name.
        if (uploader.isAutoUploadEnabled()) {
            uploadIfEnabled();
            Logger.logInfo("NDStatistic.NDUserInfoSDK", "Meet the conditions of 【 Auto Upload 】, Gonna upload Soon.");
            uploader.upload();
        } else {
            uploader.scheduleUpload(config.instanceName);
        }
    }

}
