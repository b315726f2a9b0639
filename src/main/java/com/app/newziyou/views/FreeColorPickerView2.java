/*
 * Compound view that inflates a layout holding a non-swipeable ViewPager2 of color palettes, left
 * and right arrow buttons and a FreeColorIndicator. Pages come from AppConfig's color configs, and
 * the arrows wrap around at both ends. Each page selection writes the index and config back to
 * AppConfig, turns off its custom-color and flag settings, and notifies the listener. init must
 * run setupPager before setupArrowButtons, because the arrow handlers use viewPager.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.newziyou.R;
import com.app.newziyou.bean.color.ColorConfig;
import com.app.newziyou.adapter.ColorPlatAdapter;
import com.model.base.BaseApp;

import app.ads.ResultCallback;
import app.assets.AppConfig;
import app.util.DensityUtil;
import app.util.UiHelper;

import prefs.UnlockPrefs;

import java.util.ArrayList;

public class FreeColorPickerView2 extends ConstraintLayout {
    public ViewPager2 viewPager;
    public ColorPlatAdapter adapter;
    public FreeColorPickerView2.OnColorItemClickListener listener;

    public FreeColorPickerView2(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FreeColorPickerView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FreeColorPickerView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.zx1393559109, this, true);
        setupPager();
        setupArrowButtons();
    }

    // 添加箭头按钮的点击事件
    public final void setupArrowButtons() {
        // The wrap limits use this list's size, which must match the pager's pages.
        ArrayList<ColorConfig> configs = AppConfig.getInstance().loadColorConfigs();

        // 右箭头 - 下一页
        View rightArrow = findViewById(R.id.iv_right);
        rightArrow.setOnClickListener(v -> {
            // The position is read from AppConfig rather than the pager; the page callback in
            // setupPager keeps the two in step.
            int currentPosition = AppConfig.getInstance().getSelectedIndex();
            int nextPosition = currentPosition + 1;

            // 如果已经到最后一页，循环到第一页
            if (nextPosition >= configs.size()) {
                // With five configs, pressing right on index 4 wraps to 0.
                nextPosition = 0;
            }
            viewPager.setCurrentItem(nextPosition, false); // 不使用平滑滚动

            UiHelper.playClickSound();
        });

        // 左箭头 - 上一页
        View leftArrow = findViewById(R.id.iv_left);
        leftArrow.setOnClickListener(v -> {
            int currentPosition = AppConfig.getInstance().getSelectedIndex();
            int prevPosition = currentPosition - 1;

            // 如果已经是第一页，循环到最后一页
            if (prevPosition < 0) {
                // Pressing left on index 0 wraps to the last index, 4 when there are five configs.
                prevPosition = configs.size() - 1;
            }
            viewPager.setCurrentItem(prevPosition, false); // 不使用平滑滚动

            UiHelper.playClickSound();
        });
    }

    public final void setupPager() {
        ArrayList<ColorConfig> configs = AppConfig.getInstance().loadColorConfigs();
        ArrayList<UnlockPrefs> list = new ArrayList<>();
        for (int i = 0; i < configs.size(); i++) {
            ColorConfig colorConfig = configs.get(i);
            list.add(new UnlockPrefs(colorConfig.colorBaseName));
        }
        // 屏幕宽度 - 左右箭头占用的空间
        int screenWidth = DensityUtil.getScreenWidth(BaseApp.getActivity());
        int arrowWidth = DensityUtil.dp2px(40F); // 每个箭头的宽度
        int totalArrowWidth = arrowWidth * 2; // 左右箭头总宽度
        int adjustedWidth = screenWidth - totalArrowWidth;

        viewPager = findViewById(R.id.color_plat_vp);
        // Swiping is off, so pages change only through the arrows or through code.
        viewPager.setUserInputEnabled(false);

        adapter = new ColorPlatAdapter(configs, adjustedWidth);
        viewPager.setAdapter(adapter);


        // 添加颜色选中回调
        adapter.setSelectionCallback(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // Picks made inside the adapter reach the same listener call as page changes.
                if (listener != null) {
                    listener.onColorItemClick();
                }
            }
        });

        ((FreeColorIndicator) findViewById(R.id.color_plat_indicator)).setupWithPager(viewPager, AppConfig.getInstance().getSelectedIndex());

        // The pager and the indicator both start at AppConfig's saved index.
        viewPager.setCurrentItem(AppConfig.getInstance().getSelectedIndex());
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Positions line up with configs because the adapter was built from the same list.
                ColorConfig object = configs.get(position);
                AppConfig.getInstance().setSelection(position, object);

                // Choosing a palette page switches off custom-color mode and the flag setting.
                if (AppConfig.getInstance().isUseCustomColor()) {
                    AppConfig.getInstance().setUseCustomColor(false);
                }

                if (AppConfig.getInstance().isFlagEnabled()) {
                    AppConfig.getInstance().setFlagEnabled(false);
                }

                if (listener != null) {
                    listener.onColorItemClick();
                }
            }
        });
    }

    public FreeColorGradientView2 getPlatGradientView() {
        // Each step returns null if the pager, its inner RecyclerView or an attached item view is
        // missing.
        if (viewPager == null || adapter == null || viewPager.getChildCount() <= 0)
            return null;
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        if (recyclerView == null || recyclerView.getChildCount() <= 0)
            return null;
        // The first attached item view of the pager's inner RecyclerView is searched for the
        // gradient slider.
        View childAt = recyclerView.getChildAt(0);
        if (childAt == null)
            return null;
        return childAt.findViewById(R.id.color_plat_g);
    }

    public static interface OnColorItemClickListener {
        void onColorItemClick();
    }

    public void setOnColorItemClickListener(FreeColorPickerView2.OnColorItemClickListener listener) {
        this.listener = listener;
    }
}
