/*
 * Declares callbacks that mirror an Activity's resume, pause, destroy and result events, plus
 * attaching and detaching a Handler for an Activity.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

public interface ActivityLifecycle {

    void onResume();

    void onPause();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void attachHandler(Activity activity, Handler handler);

    void detachHandler(Activity activity, Handler handler);

}
