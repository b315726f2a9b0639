/*
 * Material TabLayout that binds itself to a ViewPager and then overwrites each tab's text with the
 * matching entry of a caller-supplied title list.
 */
package com.app.newziyou.views.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * 图库分类标签栏，标题来自数据源。
 */
public class LibTabLayout extends TabLayout {

    public LibTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setupWithViewPager creates one tab per adapter page, so titles must hold at least
     * getTabCount() entries in page order, or titles.get(i) throws.
     */
    public void bindViewPager(ViewPager pager, List<String> titles) {
        setupWithViewPager(pager);
        for (int i = 0; i < getTabCount(); i++) {
            getTabAt(i).setText(titles.get(i));
        }
    }
}
