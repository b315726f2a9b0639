/*
 * Row of dots that follows a ViewPager2's page. setupDots builds one IndicatorDot per page, marks
 * the start index as chosen, and registers a page callback that moves the selection. The callback
 * goes through switchSelection, which makes the new dot large before handing the old index to
 * setSmall, and it updates currentIndex as the last selected page. widthFor turns a dot's location
 * into the rect width it gets when deselected.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.util.DensityUtil;

import widget.IndicatorDot;

public class FreeColorIndicator extends LinearLayout {

    public int spacing;
    public int largeWidth;
    public int smallWidth;
    /**
     * Starting rect width passed to each new dot.
     */
    public int startWidth;
    public int selectedColor;
    public int unselectedColor;

    public FreeColorIndicator(Context context) {
        this(context, null);
    }

    public FreeColorIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeColorIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 设置方向为水平
        setOrientation(HORIZONTAL);

        // 设置间隔
        spacing = DensityUtil.dp2px(2F);

        // 设置尺寸
        largeWidth = DensityUtil.dp2px(11F);
        smallWidth = DensityUtil.dp2px(10F);

        startWidth = 0;

        // 设置颜色
        selectedColor = Color.parseColor("#FFE27C");
        unselectedColor = Color.parseColor("#BFEDFE");

    }

    //设置大圆点
    private void setLarge(int currentIndex) {
        // The instanceof check also skips indices with no child, since getChildAt then returns
        // null.
        if (getChildAt(currentIndex) instanceof IndicatorDot) {
            IndicatorDot onDot = ((IndicatorDot) getChildAt(currentIndex));
            onDot.setRectWidth(0);
            onDot.setChoose(true);
        }
    }

    //设置小圆点
    public void setSmall(int oldIndex) {
        if (getChildAt(oldIndex) instanceof IndicatorDot) {
            IndicatorDot offDot = ((IndicatorDot) getChildAt(currentIndex));
            offDot.setRectWidth(widthFor(offDot));
            offDot.setChoose(false);
        }
    }

    /**
     * 宽度设置
     */
    public final int widthFor(IndicatorDot item) {
        // Integer math: with a difference of 3 px, location 0 gets 1 and locations 1 and 2 get 3;
        // any other location gets 0.
        int location = item.getLocation();
        int difference = largeWidth - smallWidth;
        switch (location) {
            case 0:// 起点
                return difference / 2;
            case 1://中点
            case 2:// 终点
                return difference;
            default:
                return 0;
        }
    }

    //当前选中的位置
    public int currentIndex = 0;

    public final void switchSelection(int oldIndex, int newIndex) {
        // The new dot is made large before the old dot is made small.
        setLarge(newIndex);
        setSmall(oldIndex);
    }

    /**
     * 设置点点
     *
     * @param viewPager
     */
    public void setupDots(final ViewPager2 viewPager, final int count, int currentIndex) {
        //移除所有子视图
        removeAllViews();

        //检查pager是否为null 或者 没有设置适配器 或者小于2个视图
        if (viewPager == null || viewPager.getAdapter() == null || count < 2) {
            // With fewer than two pages the row stays empty and no callback is registered.
            return;
        }

        this.currentIndex = currentIndex;

        //循环遍历并添加点点
        for (int i = 0; i < count; i++) {
            // Each dot is created chosen only if it sits at the start index; setChoose below sets
            // the same state again.
            IndicatorDot dot = new IndicatorDot(getContext(), startWidth, selectedColor, unselectedColor, this.currentIndex == i);

            //手动设置布局 ，因为没有一个适合这种布局的默认布局
            LayoutParams dotLayoutParams = new LayoutParams(largeWidth, smallWidth);

            //非第一个点时应用间隔
            if (i > 0) {
                // Every dot after the first gets a left gap; all dots share one size of largeWidth
                // by smallWidth.
                dotLayoutParams.setMargins(spacing, 0, 0, 0);
            } else {
                dotLayoutParams.setMargins(0, 0, 0, 0);
            }

            dot.setChoose(i == this.currentIndex);

            dot.setLayoutParams(dotLayoutParams);
            addView(dot);

            setLarge(currentIndex);
        }

        // dot滑动
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The modulo keeps the index within the dots when the pager reports more positions
                // than count, so position 7 with five dots selects dot 2.
                int newPosition = position % count;

                // Reselecting the current page changes nothing.
                if (FreeColorIndicator.this.currentIndex != newPosition) {
                    switchSelection(FreeColorIndicator.this.currentIndex, newPosition);
                    FreeColorIndicator.this.currentIndex = newPosition;
                }
            }
        });
    }

    //viewPager
    public void setupWithPager(ViewPager2 pager, Integer currentIndex) {
        // 检查 ViewPager 是否初始化并且有适配器
        if (pager == null || pager.getAdapter() == null) return;
        //初始化显示第几个 0开始 如果没有输入为0
        if (currentIndex == null) currentIndex = 0;
        // The adapter's item count becomes the dot count; a null index defaults to the first page.
        setupDots(pager, pager.getAdapter().getItemCount(), currentIndex);
    }
}
