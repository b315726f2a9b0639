package me.jingbin.library;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for ByRecyclerView's load-more view base (com.github.youlookwhat:ByRecyclerView, not served).
 */
public abstract class BaseLoadMore extends LinearLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;

    public BaseLoadMore(Context context) {
        super(context);
    }

    public abstract void setState(int state);
}
