/*
 * A RecyclerView that keeps its children from taking focus and catches any exception thrown while
 * laying them out.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SafeLayoutRecyclerView extends RecyclerView {

    public SafeLayoutRecyclerView(@NonNull Context context) {
        super(context);
        // Focus can rest on the list itself but never passes to a row.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public SafeLayoutRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public SafeLayoutRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // An exception from the layout pass ends that pass here instead of reaching the caller.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception ignored) {
        }
    }
}
