/*
 * Item decoration that puts one spacing on each item's left and right and another on its top and
 * bottom.
 */
package com.app.newziyou.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FreeColorRectItemTopDecoration extends RecyclerView.ItemDecoration {
    public int horizontalSpacing; // 横向间距（左右）
    public int verticalSpacing; // 垂直间距（上下）

    // 构造函数
    public FreeColorRectItemTopDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // 设定每个Item之间的间距
        outRect.left = horizontalSpacing ; // 左边距
        outRect.right = horizontalSpacing ; // 右边距
        outRect.top = verticalSpacing ;    // 上边距
        outRect.bottom = verticalSpacing ; // 下边距
    }
}
