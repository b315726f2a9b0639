/*
 * Builds analytics events and hands them to a ReportUploader created in the constructor. The
 * uploader's interval and batch size come from the caller's ServerConfigProvider, and its
 * transport is the given RemoteService. trackEvent copies StatisticsAgent user info into a new
 * event and adds the name, a random UUID, the time, the pass flag and the properties. It then
 * queues the event with delayed sending. start arms the first delayed upload, and release forces a
 * final send and waits for the executor to finish.
 */
package com.solsalix.common.newstatistic;

import com.solsalix.common.newstatistic.utils.RemoteService;

import org.json.JSONObject;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import util.JsonUtils;

/** event SDK: events get the agent's static properties and are uploaded in batches */
public class NDAnalyticsSDK {
    public static NDAnalyticsSDK instance;
    public final NDConfig config;
    public final ReportUploader uploader;

    /**
     * Queried each time the uploader arms a send or builds a batch, so interval and bulk size can
     * change while the app runs.
     */
    public interface ServerConfigProvider {
        int getSendInterval();

        int getSendBulkSize();
    }

    public NDAnalyticsSDK(NDConfig config, final RemoteService remoteService, final ServerConfigProvider provider) {
        this.config = config;
        uploader = new ReportUploader(config.context) {
            @Override
            public RemoteService getRemoteService() {
                return remoteService;
            }

            @Override
            public int getUploadInterval() {
                return provider.getSendInterval();
            }

            @Override
            public int getUploadLimit() {
                return provider.getSendBulkSize();
            }
        };
    }

    /**
     * The arguments matter only on the first call; later calls return the existing instance and
     * ignore them.
     */
    public static synchronized NDAnalyticsSDK getInstance(NDConfig config, RemoteService remoteService, ServerConfigProvider provider) {
        if (instance == null) {
            instance = new NDAnalyticsSDK(config, remoteService, provider);
        }
        return instance;
    }

    public void start() {
        uploader.scheduleUpload(null);
    }

    /**
     * upload queues a send before shutdown, so that send still runs. awaitTermination then waits
     * at most the agent's timeout in milliseconds, and an interrupt is restored on the current
     * thread.
     */
    public void release() {
        uploader.upload();
        uploader.executor.shutdown();
        try {
            uploader.executor.awaitTermination(StatisticsAgent.getInstance().getTimeout(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void trackEvent(String eventName, JSONObject properties, boolean hasPass) {
        // A disabled config drops the event without queuing anything.
        if (!config.enabled) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            JSONObject base = StatisticsAgent.getInstance().getUserInfo();
            if (base != null) {
                JsonUtils.merge(base, event);
            }
            event.put("_event", eventName);
            event.put("_uuid", UUID.randomUUID().toString());
            event.put("_time", StatisticsAgent.getInstance().currentTime());
            event.put("_pass", hasPass);
            // Null properties become an empty object, so the field is present even when no
            // properties are given.
            event.put("properties", properties != null ? properties : new JSONObject());
        } catch (Exception e) {
            // A failure while filling the fields is only printed; the partly built event is still
            // queued below.
            e.printStackTrace();
        }
        // true makes the uploader wait for its scheduled interval instead of sending at once.
        uploader.enqueue(event, "NDAnalytics", true);
    }

    public void trackSessionEvent(String eventName) {
        // Session events carry no properties and a false pass flag.
        trackEvent(eventName, null, false);
    }
}
