/*
 * A compound view that lets the user page through the app's color groups and pick a color from the
 * current group. The left and right arrows step the group index kept in AppConfig, wrapping at
 * both ends. Each step saves the new group globally, passes it to the adapter and updates the
 * group label. Below them, a two-row horizontal grid lists the selected group's child colors, and
 * tapping one stores it in AppConfig. A lazily created main-thread Handler has its pending work
 * cleared when the view leaves the window.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.bean.color.ColorConfig;
import com.app.newziyou.adapter.ColorAdapter;
import com.model.base.BaseApp;

import app.util.BackgroundResolver;
import app.util.DensityUtil;
import app.util.UiHelper;

import java.util.ArrayList;

import listener.ItemSelectListener;

import app.assets.AppConfig;

public class ColorSelectorView extends ConstraintLayout {

    public RecyclerView colorBar;
    public ColorAdapter adapter;

    public ArrayList<ColorConfig.ColorInfoItemBean> colorList;

    public TextView groupNameText;

    public ColorSelectorView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ColorSelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ColorSelectorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view, then wires the arrows before building the bar. The order
     * matters because setupColorBar writes the group name into groupNameText, and only
     * setupGroupArrows looks that view up.
     */
    public final void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.zx01202020865,this,true);

        setupGroupArrows();
        setupColorBar();

    }




    public final void setupGroupArrows() {

        groupNameText = findViewById(R.id.tv_current_color_group);
        // The group list is read once here, and both arrow listeners index into this same list.
        final ArrayList<ColorConfig> colors = AppConfig.getInstance().loadColorConfigs();

        findViewById(R.id.iv_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                int thisIndex = AppConfig.getInstance().getSelectedIndex();
                // Moves forward one group and wraps past the last one; with four groups, index 3
                // becomes 0.
                int nextIndex = thisIndex + 1;
                if (nextIndex >= colors.size()) { // 大于颜色组的个数
                    nextIndex = 0;
                }

                ColorConfig selectColor = colors.get(nextIndex);

                // 设置全局的颜色组
                AppConfig.getInstance().setSelection(nextIndex,selectColor);

                // Switching groups clears the AppConfig flag if it was set.
                if (AppConfig.getInstance().isFlagEnabled()) {
                    AppConfig.getInstance().setFlagEnabled(false);
                }

                // 更新选择
                adapter.setCurrentGroup(selectColor);

                // The label's text comes from resolving the group's colorBaseName to a string
                // resource id and loading that string.
                groupNameText.setText(BaseApp.app().getResources().getString(BackgroundResolver.getStringResId(BaseApp.app(),selectColor.colorBaseName)));

                UiHelper.playClickSound();

            }
        });

        findViewById(R.id.iv_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                int thisIndex = AppConfig.getInstance().getSelectedIndex();
                // Moves back one group and wraps below zero to the last one; with four groups,
                // index 0 becomes 3.
                int nextIndex = thisIndex - 1;
                if (nextIndex < 0) { // 小于零
                    nextIndex = colors.size() - 1;
                }

                ColorConfig selectColor = colors.get(nextIndex);

                AppConfig.getInstance().setSelection(nextIndex,selectColor);

                if (AppConfig.getInstance().isFlagEnabled()) {
                    AppConfig.getInstance().setFlagEnabled(false);
                }

                if (adapter != null) {
                    adapter.setCurrentGroup(selectColor);
                }

                groupNameText.setText(BaseApp.app().getResources().getString(BackgroundResolver.getStringResId(BaseApp.app(),selectColor.colorBaseName)));

                UiHelper.playClickSound();


            }
        });

    }

    public final void setupColorBar() {
        colorBar = findViewById(R.id.plat_color_i_bar);

        // 显示为2行，横向移动
        GridLayoutManager gridLayoutManager = new GridLayoutManager(BaseApp.getActivity(),2, GridLayoutManager.HORIZONTAL,false);

        colorBar.setLayoutManager(gridLayoutManager);

        // 拿到数据
        colorList = new ArrayList<>(AppConfig.getInstance().getSelectedChildColors());

        ColorConfig colorGroup = AppConfig.getInstance().getSelectedConfig();
        groupNameText.setText(BaseApp.app().getResources().getString(BackgroundResolver.getStringResId(BaseApp.app(),colorGroup.colorBaseName)));

        float leftRightMargin = DensityUtil.dp2px(40);
        float middleMargin = DensityUtil.dp2px(10);
        float lineSpacing = DensityUtil.dp2px(2);

        // Screen width minus twice each of the 40, 10 and 2 dp gaps. On a 1080 px screen at
        // density 3, that is 1080 - 240 - 60 - 12 = 768 px.
        float itemWidth = DensityUtil.getScreenWidth(BaseApp.getActivity()) - leftRightMargin * 2 - middleMargin * 2 - lineSpacing * 2;// 所有item的宽度

        // Two rows share the items, so each item gets the total width over half the item count.
        // With 768 px and 20 colors, 768 / 20 * 2 = 76.8, which the cast below truncates to 76.
        itemWidth = itemWidth / colorList.size() * 2;


        adapter = new ColorAdapter((int) itemWidth);
        colorBar.setAdapter(adapter);

        adapter.setListener(new ItemSelectListener<ColorConfig.ColorInfoItemBean>() {
            @Override
            public void onSelect(int position, ColorConfig.ColorInfoItemBean item) {

                // Rebinds the previously selected position before selectedIndex changes, then
                // stores the new item, records its position and rebinds it. Only the two affected
                // cells are refreshed.
                adapter.notifyItemChanged(adapter.selectedIndex);

                // 设置最新的item
                AppConfig.getInstance().putSelectedItem(item);
                adapter.selectedIndex = position;
                adapter.notifyItemChanged(position);

            }
        });

    }


    public interface OnColorItemClickListener {

    }

    public void setOnColorItemClickListener(OnColorItemClickListener listener) {
    }



    public Handler handler;

    /**
     * Created on first use and bound to the main looper, so any Runnable posted through it runs on
     * the UI thread.
     */
    public Handler getMyHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending callback and message on the handler, so nothing posted through
        // getMyHandler runs after detachment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
