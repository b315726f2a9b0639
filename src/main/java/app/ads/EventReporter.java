/*
 * Declares volume and duration callbacks and a six-field event send.
 */
package app.ads;

public interface EventReporter {
    void onVolume(int i);

    void onDuration(int ms);

    void sendEvent(String source, String eventName, String label, String value, Double duration, String extra);
}
