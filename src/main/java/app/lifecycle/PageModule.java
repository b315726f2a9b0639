/*
 * Declares a page component that receives Activity lifecycle and result callbacks, reports an
 * integer type, takes a nullable PageListener and attaches to an Activity and a Handler.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.Nullable;

import app.page.PageListener;

public interface PageModule {

    void onResume();

    void onPause();

    void onDestroy();

    int getType();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setListener(@Nullable PageListener listener);

    void attachHandler(Activity activity, Handler handler);
}
