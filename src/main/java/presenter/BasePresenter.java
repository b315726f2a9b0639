/*
 * Base for page logic bound to a view that the host sets as rootView. The lifecycle hooks are
 * empty defaults for subclasses to override. onDestroyView clears rootView, which turns isAttached
 * false.
 */
package presenter;

import android.os.Handler;
import android.view.View;

import androidx.annotation.IdRes;

/**
 * 页面逻辑的父类，rootView 由宿主 Fragment 设置
 */
public abstract class BasePresenter<V extends View> {

    public final Handler handler;
    public final String tag;
    public V rootView;

    public BasePresenter(Handler handler, String tag) {
        this.handler = handler;
        this.tag = tag;
    }

    public boolean isAttached() {
        return rootView != null;
    }

    public final <T extends View> T findView(@IdRes int id) {
        // Dereferences rootView, so a call before the host sets it or after onDestroyView throws
        // NullPointerException.
        return rootView.findViewById(id);
    }

    public Handler getHandler() {
        return handler;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onShow() {
    }

    public void onLoadLevel() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
        // Subclasses overriding onDestroyView need to call super, or rootView stays set and
        // isAttached stays true.
        rootView = null;
    }
}
