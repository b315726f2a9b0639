/*
 * A ByRecyclerView configured at construction with a loading-more footer and an extra footer
 * layout. It keeps child views from taking focus and swallows exceptions thrown during layout.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.app.newziyou.R;

import widget.LoadingMoreFooter;

import me.jingbin.library.ByRecyclerView;

public class LoadMoreRecyclerView extends ByRecyclerView {


    public LoadMoreRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public void initView(Context ctx) {


        /**
         * 加载更多的 View
         */
        setLoadingMoreView(new LoadingMoreFooter(ctx));

        setFootViewEnabled(true);

        addFooterView(R.layout.zx1340851202);

        /**
         * 阻止子 View 获取焦点
         */
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

    }





    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            // Any exception thrown by the superclass layout is caught and discarded, so the layout
            // pass ends without it propagating to the caller.
            super.onLayout(changed, l, t, r, b);
        }
        catch (Exception e) {
            // 布局时的异常直接忽略
        }
    }
}
