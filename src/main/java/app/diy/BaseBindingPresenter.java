/*
 * Holds a view binding for a presenter, fires the onBind and onUnbind hooks around attaching and
 * clearing it, and lazily provides one main-thread Handler; isBound reports whether the binding is
 * currently set.
 */
package app.diy;

import android.os.Handler;
import android.os.Looper;

import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding 表现层基类
 * <p>
 * 持有 ViewBinding 实例，
 * 管理 Handler 和 Tag，提供 bind/unbind 生命周期
 *
 * @param <T> ViewBinding 类型
 */
public class BaseBindingPresenter<T extends ViewBinding> {

    public T binding;
    public Handler handler;

    public final String tag = getClass().getSimpleName();

    public void bind(T binding) {
        this.binding = binding;
        onBind();
    }

    public void onBind() {
    }

    public void unbind() {
        onUnbind();
        // The binding is cleared only after onUnbind, so subclasses can still touch views in that
        // hook; isBound turns false from here.
        this.binding = null;
    }

    public void onUnbind() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public String getTag() {
        return tag;
    }

    public boolean isBound() {
        return binding != null;
    }
}
