/*
 * Shares a Handler and a name with panel subclasses and gives them typed child lookup inside
 * rootView. isAlive only tests rootView for null. findView dereferences rootView, so the host must
 * set rootView before any lookup.
 */
package panel;

import android.os.Handler;
import android.view.View;

import androidx.annotation.IdRes;

/**
 * 面板逻辑的父类，rootView 由宿主 Fragment 设置
 */
public abstract class BasePanel<V extends View> {

    public final Handler handler;
    public final String name;
    public V rootView;

    public BasePanel(Handler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    public boolean isAlive() {
        return rootView != null;
    }

    public final <T extends View> T findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    public Handler getHandler() {
        return handler;
    }

    public abstract void onInit();

    public abstract void onRelease();

    public abstract void onRefresh();
}
