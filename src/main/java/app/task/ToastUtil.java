/*
 * Shows toasts by resource ID or by text through one shared instance, with a flag choosing short
 * or long duration.
 */
package app.task;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一Toast提示
 */

public class ToastUtil {

    public static ToastUtil instance;

    public static ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    /**
     * The short variants pass false, which maps to LENGTH_SHORT.
     */
    public void showShort(Context context, int resId) {
        show(context, resId, false);
    }

    public void showShort(Context context, String text) {
        show(context, text, false);
    }

    public void show(Context context, int resId, boolean longtime) {
        // A null context is silently ignored, so callers need not check it before showing a
        // message.
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, longtime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void show(Context context, String text, boolean longtime) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, longtime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

}
