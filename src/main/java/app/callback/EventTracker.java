/*
 * Callback for page actions, button reports with an id and label, and tagged log messages.
 */
package app.callback;

/**
 * 事件统计接口
 */
public interface EventTracker {
    void onTrack(String page, String action);

    void onReport(String page, String button, int id, String label);

    void onLog(String tag, String msg, String data);
}
