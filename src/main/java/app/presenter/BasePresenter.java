/*
 * Base for presenters bound to one View at a time; subclasses supply the attach, detach and
 * destroy hooks, while resume and pause default to doing nothing.
 */
package app.presenter;

import android.os.Handler;
import android.view.View;

import androidx.annotation.IdRes;

/**
 * 作为窗口类的基本父类
 */

public abstract class BasePresenter<T extends View> {

    public Handler handler;
    public T view;

    public final String tag;

    public BasePresenter(Handler _handler, String _tag) {
        handler = _handler;
        tag = _tag;
    }

    public void attach(T v) {
        view = v;
        // The hook runs after the view is stored, so it can already use view and findView.
        onViewAttached();
    }

    public void detach() {
        // The hook runs before the view is cleared, so it can still reach the view.
        onViewDetached();
        view = null;
    }

    public boolean isAttached() {
        return view != null;
    }

    public abstract void onViewAttached();

    public abstract void onViewDetached();

    public abstract void onDestroy();

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Needs an attached view; this T shadows the class T, so the caller chooses the result type.
     */
    public final <T extends View> T findView(@IdRes int id) {
        return view.findViewById(id);
    }

    public Handler getHandler() {
        return handler;
    }
}
