/*
 * RecyclerView decoration that adds topSpacing pixels above the items at adapter positions 0 and 1
 * only, such as the first row of a two-column grid, and zero on the left, right and bottom.
 */
package com.app.newziyou.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

    public int topSpacing;

    public TopSpacingDecoration(int span) {
        this.topSpacing = span;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = 0;
        if(parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) ==  1) {
            outRect.top = topSpacing;
        }

    }
}
