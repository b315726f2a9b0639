/*
 * Listener with two callbacks: one for when the ad is shown and one for when it is dismissed.
 */
package app.adcallback;

public interface RewardCallback {
    void onShown();

    void onDismissed();
}
