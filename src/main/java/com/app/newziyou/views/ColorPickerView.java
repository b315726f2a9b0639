/*
 * Shows a sideways-scrolling two-row grid of color swatches and turns a tap on one into the app's
 * current paint color. Construction inflates the layout and attaches the grid layout manager.
 * bindData stores the color group and callback and hands off to bindColors, which builds the
 * adapter on first use and replaces its color group on every call. A selection updates the shared
 * PaintSettings singleton before the optional callback runs.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.bean.color.ColorConfig;
import com.app.newziyou.adapter.ColorAdapter;
import com.model.base.BaseApp;

import assets.PaintSettings;
import app.ads.ResultCallback;
import listener.ItemSelectListener;
import app.util.DensityUtil;

public class ColorPickerView extends ConstraintLayout {
    public RecyclerView colorList;
    /**
     * Stored by bindData; nothing in this class reads it back.
     */
    public ColorConfig colorInfo;
    public LinearLayoutManager layoutManager;
    public ColorAdapter colorAdapter;
    public ResultCallback<ColorConfig.ColorInfoItemBean> selectListener;
    public ColorPickerView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ColorPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ColorPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.zx1803669374, this, true);
        colorList = findViewById(R.id.plat_color_i_bar);
        // A span count of 2 with horizontal orientation gives two rows, so the grid fills column
        // by column and scrolls sideways.
        layoutManager = new GridLayoutManager(BaseApp.getActivity(), 2, GridLayoutManager.HORIZONTAL,false);
        colorList.setLayoutManager(layoutManager);
    }
    public void bindColors(int w,ColorConfig colorInfoss){
        // The adapter and its cell width are set up only on the first call; later calls keep that
        // width even if w or the number of colors differs, and only replace the color group.
        if (colorAdapter==null){
            // Two rows, so each cell covers twice the width share of one color.
            int width = (int) ((w-DensityUtil.dp2px(5f)*2)/colorInfoss.childenColors.size()*2f);
            // Example: with w = 1000 px, a 5 dp margin of 15 px and 20 colors, width = (1000 - 30)
            // / 20 * 2 = 97 px.
            colorAdapter = new ColorAdapter(width);
            colorList.setAdapter(colorAdapter);
            colorAdapter.setListener(new ItemSelectListener<ColorConfig.ColorInfoItemBean>() {
                @Override
                public void onSelect(int position, ColorConfig.ColorInfoItemBean item) {
                    // The old row is redrawn before selectedIndex changes so its highlight clears;
                    // the new row is redrawn once the index points to it.
                    colorAdapter.notifyItemChanged(colorAdapter.selectedIndex);
                    // Picking a color also turns eraser and picker mode off in the shared
                    // settings, so the next stroke paints with this color.
                    PaintSettings.getInstance().setSelectedColor(item);
                    PaintSettings.getInstance().setEraserMode(false);
                    PaintSettings.getInstance().setPickerMode(false);
                    colorAdapter.selectedIndex=position;
                    colorAdapter.notifyItemChanged(position);
                    // The callback is optional and runs only after the adapter and settings are
                    // updated.
                    if (selectListener!=null){
                        selectListener.onResult(item);
                    }
                }
            });
        }
        colorAdapter.setCurrentGroup(colorInfoss);
    }

    public void refreshColors(){
        // Does nothing until bindColors has created the adapter.
        if (colorAdapter!=null){
            colorAdapter.notifyDataSetChanged();
        }
    }

    public void bindData(int w,ColorConfig colorInfos, ResultCallback<ColorConfig.ColorInfoItemBean> selectListener) {
        this.colorInfo = colorInfos;
        this.selectListener = selectListener;
        bindColors(w, colorInfos);
    }

    /**
     * Static accessors for the public fields; they return null before bindColors or bindData has
     * run.
     */
    public static ColorAdapter getColorAdapter(ColorPickerView colorPickerView){
        return colorPickerView.colorAdapter;
    }

    public static ResultCallback getSelectListener(ColorPickerView colorPickerView){
        return colorPickerView.selectListener;
    }
}
