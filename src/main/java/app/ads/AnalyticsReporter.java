/*
 * Declares integer duration and volume callbacks plus a six-field analytics send.
 */
package app.ads;

public interface AnalyticsReporter {
    void onDurationChanged(int degrees);

    void sendAnalytics(String category, String action, String label, String value, Double duration, String extra);

    void onVolumeChanged(int value);
}
