/*
 * Declares one ad source's contract. It loads against an Activity and Handler with a
 * RewardCallback, then shows, dismisses and releases the ad. It reports loaded and closed state,
 * pauses, resumes and mutes, requests rewards through AdCallback, and checks AdFormat support.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;

import com.model.base.constant.AdFormat;

import app.listener.AdCallback;
import app.adcallback.RewardCallback;

public interface AdProvider {
    int getType();

    String getSourceName();

    boolean isAvailable();

    void load(Activity activity, Handler handler, RewardCallback callback, boolean canShowAdAfterAct);

    void show();

    boolean isLoaded();

    void dismiss();

    boolean isClosed();

    void pause();

    void resume();

    void release();

    void requestReward(Activity activity, String source, int times, AdCallback callback);

    void setMuted(boolean mute);

    boolean supports(AdFormat adType);

    boolean showWithIds(Activity activity, String show_style_id, String optionId);

}
