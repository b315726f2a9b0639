/*
 * Notified when the app moves to the foreground or to the background.
 */
package callback;

public interface AppStateCallback {
    void onForeground();

    void onBackground();
}
