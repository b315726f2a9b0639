/*
 * Shows color palettes in a RecyclerView and writes the user's choices into shared state. Items
 * with colorType 3 get a holder that also holds a nested shape grid. Every other type gets the
 * plain color holder. Binding shows a lock overlay on palettes that are still locked and wires the
 * palette picker and gradient slider to AppConfig's selected color, custom color and powder shape.
 * After each change it reports true to selectionCallback. A tap on the overlay goes through
 * UnlockHelper.showUnlockAd. Status 1 then marks the palette unlocked in FreeColorStore and
 * rebinds that row, which hides the overlay.
 */
package com.app.newziyou.adapter;

import app.ads.ResultCallback;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.aebn.PowderInfo;
import com.app.newziyou.bean.color.ColorConfig;
import com.app.newziyou.databinding.Zx01988415501Binding;
import com.app.newziyou.databinding.Zx078341039Binding;
import com.app.newziyou.views.ColorPickerView;
import com.app.newziyou.views.FreeColorGradientView2;
import com.model.base.BaseApp;

import listener.OnColorChangedListener;

import java.util.ArrayList;

import app.assets.AppConfig;
import app.assets.FreeColorStore;
import app.assets.UnlockHelper;
import app.util.ClickThrottle;
import app.analytics.Analytics;

/**
 * Jetpack的RecylcerView使用Adapter
 */
public class ColorPlatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Passed into every holder bind and called with true after a palette pick, a slider drag or a
     * shape pick. Null is allowed, and each call site checks for it.
     */
    public ResultCallback<Boolean> selectionCallback;
    public ArrayList<ColorConfig> items;
    /**
     * Handed unchanged to every ColorPickerView.bindData. Nothing in this adapter updates it after
     * construction.
     */
    public int selectedIndex;

    public ColorPlatAdapter(ArrayList<ColorConfig> items, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    /**
     * 设置颜色选择监听
     *
     * @param listener 监听
     */
    public void setSelectionCallback(ResultCallback<Boolean> listener) {
        this.selectionCallback = listener;
    }


    @Override
    public int getItemCount() {
        // A null list gives an empty grid, not an exception.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without a backing item, the type falls back to 1. onCreateViewHolder treats any type
        // other than 3 as a color row.
        if (items == null || position >= items.size()) {
            return 1;
        }

        // The palette's own colorType picks the layout. For example, 3 builds the shape holder,
        // while 1, 2 and 4 all build the color holder.
        return items.get(position).colorType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Only the two holder classes built in onCreateViewHolder are bound. Any other holder is
        // left untouched.
        if (holder instanceof ItemViewHolderColor) {
            bindColor(selectedIndex, (ItemViewHolderColor) holder, position);
        } else if (holder instanceof ItemViewHolderShape) {
            bindShape(selectedIndex, (ItemViewHolderShape) holder, position);
        }
    }

    /**
     * items.get(position) needs the list to cover position, so the list must not shrink without
     * notifying the adapter.
     */
    public final void bindColor(int selectedIndex, ItemViewHolderColor colorHolder, int position) {
        colorHolder.bind(this, position, selectedIndex, items.get(position), selectionCallback);
    }

    public final void bindShape(int selectedIndex, ItemViewHolderShape shapeHolder, int position) {
        shapeHolder.bind(this, position, selectedIndex, items.get(position), selectionCallback);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 3 is the only type that gets the layout with the nested shape list. It must match
        // the colorType values that getItemViewType returns.
        if (viewType == 3) {

            View itemView = Zx01988415501Binding.inflate(LayoutInflater.from(BaseApp.getActivity()), parent, false).getRoot()
                    .getRootView();
            return new ItemViewHolderShape(itemView);

        } else {

            View itemView = Zx078341039Binding.inflate(LayoutInflater.from(BaseApp.getActivity()), parent, false).getRoot()
                    .getRootView();
            return new ItemViewHolderColor(itemView);
        }

    }


    /**
     * Holder for palettes without the shape grid. It owns the picker, the gradient slider with its
     * background, and the lock overlay.
     */
    public static class ItemViewHolderColor extends RecyclerView.ViewHolder {

        public final ColorPickerView platItem;
        public final FreeColorGradientView2 platGradient;
        public final View platBackground;
        public final View adView;

        public ItemViewHolderColor(@NonNull View itemView) {
            super(itemView);

            platItem = itemView.findViewById(R.id.color_plat_item);
            platBackground = itemView.findViewById(R.id.color_plat_bg);
            platGradient = itemView.findViewById(R.id.color_plat_g);
            adView = itemView.findViewById(R.id.center_ad_iv);
        }

        public void bind(ColorPlatAdapter adapter, int adapterPosition, int selectedIndex, ColorConfig configColor, ResultCallback<Boolean> colorSelectionListener) {
            // Only palettes with unlockModel 1 can show the overlay, and only while FreeColorStore
            // still reports them locked.
            boolean needAd = configColor.unlockModel == 1;
            boolean isUnlocked = FreeColorStore.getInstance().isPaletteUnlocked(configColor);

            // The listener captures adapterPosition at bind time. Each rebind builds a new
            // listener, so the position stays current after notifyItemChanged.
            if (needAd && !isUnlocked) {
                adView.setVisibility(View.VISIBLE);
                ColorClickListener listener = new ColorClickListener(this, configColor, adapter, adapterPosition);
                adView.setOnClickListener(listener);
            } else {
                adView.setVisibility(View.GONE);
                // Recycled holders may carry an older palette's listener, so it is cleared here.
                adView.setOnClickListener(null);
            }

            // Types 2 and 4 never show the gradient. For other types, visibility depends on the
            // globally selected color item.
            if (configColor.colorType == 2 || configColor.colorType == 4) {
                platGradient.setVisibility(View.GONE);
                platBackground.setVisibility(View.GONE);
            } else {
                updateChildColor();
            }


            // The picker calls back after a color is chosen. The child gradient is refreshed
            // before the outer listener hears about it, so both show the new selection.
            platItem.bindData(selectedIndex, configColor, new ResultCallback<ColorConfig.ColorInfoItemBean>() {
                        @Override
                        public void onResult(ColorConfig.ColorInfoItemBean colorInfoItemBean) {

                            // 更新子颜色
                            if (configColor.colorType != 2 && configColor.colorType != 4) {
                                updateChildColor();
                            }

                            // 监听外部
                            if (colorSelectionListener != null) {
                                colorSelectionListener.onResult(true);
                            }

                        }
                    }
            );

            // 监听颜色渐变滑竿滑动
            platGradient.setOnColorChangedListener(new OnColorChangedListener() {
                // Each slider move turns off the flag setting, switches to the custom color,
                // stores the color and slider position, and logs an analytics event. Types 2 and 4
                // ignore it.
                @Override
                public void onColorChanged(FreeColorGradientView2 picker, int color, int inpos) {
                    if (configColor.colorType != 2 && configColor.colorType != 4) {
                        // 更新自定义颜色
                        AppConfig.getInstance().setFlagEnabled(false);
                        AppConfig.getInstance().setUseCustomColor(true);
                        AppConfig.getInstance().setCustomColor(color, inpos);

                        if (colorSelectionListener != null) {
                            colorSelectionListener.onResult(true);
                        }

                        Analytics.logEvent("FreeColor", "colorDepth");
                    }
                }
            });

        }

        /**
         * Reads the globally selected color item, not this holder's palette. A childColor of
         * "#FF8800" (7 chars) shows the slider centered on that color. An empty string, or one
         * longer than 10 characters, hides the slider and its background. Color.parseColor throws
         * on any remaining string it cannot read.
         */
        public void updateChildColor() {
            // Returns when the inflated layout lacks the background view, leaving visibility as it
            // was.
            if (platBackground == null) {
                return;
            }

            ColorConfig.ColorInfoItemBean info = AppConfig.getInstance().getSelectedColorItem();
            if (TextUtils.isEmpty(info.childColor) || info.childColor.length() > 10) {
                // 没有颜色值
                platGradient.setVisibility(View.GONE);
                platBackground.setVisibility(View.GONE);
            } else {
                platGradient.setVisibility(View.VISIBLE);
                platBackground.setVisibility(View.VISIBLE);
                int centerColor = Color.parseColor(info.childColor);
                platGradient.setCurrentColor(centerColor, true);
            }
        }

        /**
         * Handles a tap on the lock overlay for one palette. It keeps the palette and row position
         * so the unlock result can be applied later.
         */
        public class ColorClickListener implements View.OnClickListener {
            public final ItemViewHolderColor holder;
            public final ColorConfig config;
            public final ColorPlatAdapter adapter;
            public final int position;

            public ColorClickListener(ItemViewHolderColor holder, ColorConfig configColor, ColorPlatAdapter adapter, int adapterPosition) {
                this.holder = holder;
                this.config = configColor;
                this.adapter = adapter;
                this.position = adapterPosition;
            }

            @Override
            public void onClick(View v) {
                // Taps within the throttle window are dropped, so a burst of taps does not open
                // several unlock requests.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                // The unlock token is "unlockPalette_" plus the palette's base name. For example,
                // a base name "neon" sends "unlockPalette_neon".
                UnlockHelper.getInstance().showUnlockAd("unlockPalette_" + config.colorBaseName, new ColorUnlockCallback(this));
            }

            public class ColorUnlockCallback implements ResultCallback<Integer> {

                public final ColorClickListener listener;

                public ColorUnlockCallback(ColorClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void onResult(Integer status) {
                    // Only status 1 counts as unlocked. The palette's uniqueId is then stored, and
                    // the row is rebound so isPaletteUnlocked hides the overlay. Any other status
                    // leaves the lock in place.
                    if (status == 1) {
                        // 解锁
                        FreeColorStore.getInstance().markVideoUnlocked(listener.config.uniqueId);

                        // 更新界面
                        listener.adapter.notifyItemChanged(listener.position);
                    }
                }
            }
        }
    }

    /**
     * Holder for colorType 3 palettes. It adds a horizontal row of powder shapes under the picker
     * and slider.
     */
    public static class ItemViewHolderShape extends RecyclerView.ViewHolder {

        public final ColorPickerView platItem;
        public final FreeColorGradientView2 platGradient;
        public final RecyclerView shapeList;
        public final View platBackground;
        public final View adView;

        public ItemViewHolderShape(@NonNull View itemView) {
            super(itemView);

            platItem = itemView.findViewById(R.id.color_plat_item);

            shapeList = itemView.findViewById(R.id.color_shape_rv);
            platGradient = itemView.findViewById(R.id.color_plat_g);
            platBackground = itemView.findViewById(R.id.color_plat_bg);
            adView = itemView.findViewById(R.id.center_ad_iv);
        }

        public void bind(ColorPlatAdapter adapter, int adapterPosition, int selectedIndex, ColorConfig configColor, ResultCallback<Boolean> colorSelectionListener) {


            // Unlike the color holder, there is no unlockModel check. The overlay shows whenever
            // FreeColorStore reports the palette locked.
            boolean isUnlocked = FreeColorStore.getInstance().isPaletteUnlocked(configColor);


            if (!isUnlocked) {
                adView.setVisibility(View.VISIBLE);
                ShapeClickListener listener = new ShapeClickListener(this, configColor, adapter, adapterPosition);
                adView.setOnClickListener(listener);
            } else {
                adView.setVisibility(View.GONE);
                adView.setOnClickListener(null);
            }


            // Same gradient rule as the color holder: types 2 and 4 hide it.
            if (configColor.colorType == 2 || configColor.colorType == 4) {
                platGradient.setVisibility(View.GONE);
                platBackground.setVisibility(View.GONE);
            } else {
                updateChildColor();
            }

            platItem.bindData(selectedIndex, configColor, new ResultCallback<ColorConfig.ColorInfoItemBean>() {
                        @Override
                        public void onResult(ColorConfig.ColorInfoItemBean colorInfoItemBean) {

                            // 更新子颜色
                            if (configColor.colorType != 2 && configColor.colorType != 4) {
                                updateChildColor();
                            }

                            // 监听外部
                            if (colorSelectionListener != null) {
                                colorSelectionListener.onResult(true);
                            }

                        }
                    }
            );

            // 监听颜色渐变滑竿滑动
            platGradient.setOnColorChangedListener(new OnColorChangedListener() {
                // This slider listener has no type check. A drag always overwrites the custom
                // color and reports to the outer listener.
                @Override
                public void onColorChanged(FreeColorGradientView2 picker, int color, int inpos) {


                    // 更新自定义颜色
                    AppConfig.getInstance().setFlagEnabled(false);
                    AppConfig.getInstance().setUseCustomColor(true);
                    AppConfig.getInstance().setCustomColor(color, inpos);

                    if (colorSelectionListener != null) {
                        colorSelectionListener.onResult(true);
                    }

                    Analytics.logEvent("FreeColor", "colorDepth");

                }
            });

            // 形状切换
            ShapeAdapter shapeAapter = (ShapeAdapter) shapeList.getAdapter();
            // The shape adapter is built only the first time this RecyclerView is bound. Later
            // binds of the same holder only refresh the existing grid so the selection marks
            // follow AppConfig.
            if (null == shapeAapter) {
                // The listener keeps this list to look up the previously selected powder.
                ArrayList<PowderInfo> list = AppConfig.getInstance().getPowderList();
                ShapeAdapter newAdapter = new ShapeAdapter(list);
                newAdapter.setListener(new ShapeAdapter.OnShapeSelectListener() {
                    @Override
                    public void onSelect(int position, PowderInfo shape) {
                        PowderInfo lastSelect = AppConfig.getInstance().getSelectedPowder();
                        // The old index is looked up before setPowder replaces the selection.
                        // Rebinding both the old and the new cell moves the selection mark.
                        int preIndex = list.indexOf(lastSelect);

                        AppConfig.getInstance().setPowder(shape);

                        newAdapter.notifyItemChanged(preIndex);
                        newAdapter.notifyItemChanged(position);

                        // 更新粉块
                        getPlatItem(ItemViewHolderShape.this).refreshColors();
                        // 监听外部
                        if (colorSelectionListener != null) {
                            colorSelectionListener.onResult(true);
                        }

                        // The event label is 1-based. For example, tapping the first shape
                        // (position 0) logs "shanfen_1".
                        Analytics.logEvent("FreeColor", "shanfen_" + (position + 1));
                    }
                });

                shapeList.setAdapter(newAdapter);
                // The span count equals the number of shapes, so every shape sits in one row. For
                // example, 5 powders give 5 columns. GridLayoutManager needs a span count of at
                // least 1, so the list must not be empty.
                shapeList.setLayoutManager(new GridLayoutManager(BaseApp.getActivity(), list.size(), LinearLayoutManager.VERTICAL, false));
            } else {
                shapeAapter.notifyDataSetChanged();
            }

        }

        /**
         * Same rule as the color holder's version, applied to this holder's slider and background.
         */
        public void updateChildColor() {
            if (platBackground == null) {
                return;
            }

            ColorConfig.ColorInfoItemBean info = AppConfig.getInstance().getSelectedColorItem();
            if (TextUtils.isEmpty(info.childColor) || info.childColor.length() > 10) {
                // 没有颜色值
                platGradient.setVisibility(View.GONE);
                platBackground.setVisibility(View.GONE);
            } else {
                platGradient.setVisibility(View.VISIBLE);
                platBackground.setVisibility(View.VISIBLE);
                int centerColor = Color.parseColor(info.childColor);
                platGradient.setCurrentColor(centerColor, true);
            }
        }

        /**
         * Lets the anonymous shape listener reach this holder's picker so it can repaint with the
         * new powder.
         */
        public static ColorPickerView getPlatItem(ItemViewHolderShape holder) {
            return holder.platItem;
        }

        /**
         * Same unlock flow as the color holder's listener, sharing the "unlockPalette_" token
         * prefix.
         */
        public class ShapeClickListener implements View.OnClickListener {

            public final ItemViewHolderShape holder;
            public final ColorConfig config;
            public final ColorPlatAdapter adapter;
            public final int position;

            public ShapeClickListener(ItemViewHolderShape holder, ColorConfig configColor, ColorPlatAdapter adapter, int adapterPosition) {
                this.holder = holder;
                this.config = configColor;
                this.adapter = adapter;
                this.position = adapterPosition;
            }

            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                UnlockHelper.getInstance().showUnlockAd("unlockPalette_" + config.colorBaseName, new ShapeUnlockCallback(this));
            }

            public class ShapeUnlockCallback implements ResultCallback<Integer> {

                public final ShapeClickListener listener;

                public ShapeUnlockCallback(ShapeClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void onResult(Integer status) {
                    // Status 1 stores the unlock and rebinds the row. Other statuses change
                    // nothing.
                    if (status == 1) {
                        // 解锁
                        FreeColorStore.getInstance().markVideoUnlocked(listener.config.uniqueId);

                        // 更新界面
                        listener.adapter.notifyItemChanged(listener.position);
                    }
                }
            }
        }
    }
}
