/*
 * Item decoration that gives every RecyclerView item the insets held in the given Rect, one value
 * per side.
 */
package com.app.newziyou.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FreeColorRectItemDecoration extends RecyclerView.ItemDecoration {

    public Rect insets;

    public FreeColorRectItemDecoration(Rect insets) {
        this.insets = insets;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // The stored Rect is read on each call, so changing it changes later layouts.
        outRect.left = insets.left;
        outRect.right = insets.right;
        outRect.bottom = insets.bottom;
        outRect.top = insets.top;
    }
}
