/*
 * A ViewPager subclass that only passes the context and attributes to ViewPager, so it can be
 * declared in layouts.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 图库分类页的 ViewPager。
 */
public class LibPagerView extends ViewPager {

    public LibPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
