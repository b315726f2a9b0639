/*
 * Shows one group of colour swatches in a horizontal list and reports taps on them.
 * setCurrentGroup loads the group's children into the shared colors list and refreshes everything.
 * onBindViewHolder then has each holder paint its swatch with bindColor and attach its click
 * handler with bindClick. The selection check and the unlock check both read AppConfig and
 * FreeColorStore while binding. No item is bound until a group has been set.
 */
package com.app.newziyou.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.aebn.PowderInfo;
import com.app.newziyou.bean.color.ColorConfig;
import com.model.base.BaseApp;

import app.util.ImageLoader;
import app.util.ClickThrottle;
import app.util.UiHelper;

import java.util.ArrayList;

import listener.ItemSelectListener;

import app.assets.AppConfig;
import app.assets.FreeColorStore;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    /**
     * Width in pixels forced onto every item view, so each swatch is the same size whatever the
     * layout file says.
     */
    public final int itemWidth;
    public ItemSelectListener<ColorConfig.ColorInfoItemBean> listener;
    public ArrayList<ColorConfig.ColorInfoItemBean> colors = new ArrayList<>();
    public ColorConfig currentGroup;
    /**
     * Position of the last bound item that reported itself selected. It is written only while
     * binding, so it follows what has been on screen.
     */
    public int selectedIndex;

    public ColorAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View bgView;
        public final View selectView;
        public final ImageView shangfengIcon;
        public final ImageView adIcon;

        /**
         * Relies on the inflated view already carrying layout params from its parent, which
         * onCreateViewHolder arranges by inflating with the parent and attachToRoot false.
         */
        public ViewHolder(@NonNull View itemView, int viewType, int itemWidth) {
            super(itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemWidth;
            itemView.setLayoutParams(params);
            bgView = itemView.findViewById(R.id.center_bg_v);
            selectView = itemView.findViewById(R.id.center_select_v);
            shangfengIcon = itemView.findViewById(R.id.shangfeng_iv);
            adIcon = itemView.findViewById(R.id.item_ad_iv);
        }

        public void bindClick(final ColorConfig config, final ColorConfig.ColorInfoItemBean bean, final int position, final ItemSelectListener<ColorConfig.ColorInfoItemBean> listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A throttled tap returns before any callback and before the click sound.
                    if (ClickThrottle.isRapidClick()) return;
                    // Mode 1 items need a video unlock. They select normally once FreeColorStore
                    // has recorded their uniqueId, and otherwise go to onLockedClick. Any other
                    // mode selects straight away.
                    if (bean.unlockModel == 1) {
                        if (FreeColorStore.getInstance().hasUnlockedVideo(bean.uniqueId)) {
                            if (listener != null) {
                                listener.onSelect(position, bean);
                            }
                        } else {
                            onLockedClick(config, bean, position, listener);
                        }
                    } else {
                        if (listener != null) {
                            listener.onSelect(position, bean);
                        }
                    }

                    UiHelper.playClickSound();
                }
            });

        }

        /**
         * Paints one swatch according to config.colorType and returns true when this bean is the
         * current selection. Types 2 and 3 may hold a gradient, type 4 shows a shape image, and
         * all other types are a single solid colour.
         */
        public boolean bindColor(ColorConfig config, ColorConfig.ColorInfoItemBean bean) {
            String color = bean.childColor;
            if (config.colorType == 3 || config.colorType == 2) {
                PowderInfo powderInfo = AppConfig.getInstance().getSelectedPowder();
                // The overlay icon always takes the cover image of the currently selected powder,
                // even when it is hidden below.
                shangfengIcon.setImageResource(powderInfo.iconCoverRID);
                // A value without a comma is one colour. It becomes a solid fill and shows the
                // overlay for both type 2 and type 3.
                if (!bean.childColor.contains(",")) {
                    bgView.setBackgroundColor(Color.parseColor(bean.childColor));
                    shangfengIcon.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(color)) {
                        String[] colorarr = color.split(",");
                        // For example, "#FF0000, #0000FF" splits into two trimmed colours and
                        // gives a top-left to bottom-right gradient. A trailing comma such as
                        // "#FF0000," leaves only one part, so the background is cleared instead.
                        if (colorarr.length > 1) {
                            int[] colorsarr = new int[colorarr.length];
                            for (int i = 0; i < colorarr.length; i++) {
                                // An empty middle entry, as in "#F00,,#00F", leaves its slot at 0,
                                // which is a fully transparent stop in the gradient.
                                if (!TextUtils.isEmpty(colorarr[i])) {
                                    colorsarr[i] = Color.parseColor(colorarr[i].trim());
                                }

                            }
                            //角度写死
                            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colorsarr);
                            bgView.setBackground(drawable);
                        } else {
                            bgView.setBackground(null);
                        }
                    } else {
                        bgView.setBackground(null);
                    }
                    // Gradient swatches show the overlay only for type 3.
                    if (config.colorType == 3) {
                        shangfengIcon.setVisibility(View.VISIBLE);
                    } else {
                        shangfengIcon.setVisibility(View.GONE);
                    }
                }
            } else if (config.colorType == 4) {
                shangfengIcon.setVisibility(View.VISIBLE);
                // Type 4 loads a shape image into the overlay icon, and bgView is left as it was.
                String assetPath = AppConfig.getInstance().normalizePingtu(bean.shapeAssetsPath);
                ImageLoader.displayDefault(shangfengIcon, assetPath);
            } else {
                bgView.setBackgroundColor(Color.parseColor(color));
                shangfengIcon.setVisibility(View.GONE);
            }
            // 在这里设置广告标识的可见性
            if (bean.unlockModel == 1 && !FreeColorStore.getInstance().hasUnlockedVideo(bean.uniqueId)) {
                adIcon.setVisibility(View.VISIBLE);
            } else {
                adIcon.setVisibility(View.GONE);
            }
            // A swatch counts as selected only while the user is not on a custom colour.
            if (AppConfig.getInstance().isSelected(bean) && !AppConfig.getInstance().isUseCustomColor()) {
                selectView.setVisibility(View.VISIBLE);
                return true;
            } else {
                selectView.setVisibility(View.GONE);
            }
            return false;
        }

        public void onLockedClick(ColorConfig config, ColorConfig.ColorInfoItemBean bean, final int position, final ItemSelectListener<ColorConfig.ColorInfoItemBean> listener) {

        }
    }

    @Override
    public void onBindViewHolder(@NonNull ColorAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ColorConfig.ColorInfoItemBean bean = colors.get(position);
        if (bean != null) {
            // Without a current group, the holder is left as it was last bound.
            if (currentGroup != null) {//刷新当前位置对应选中状态
                // Records which position is selected, so callers can scroll to it or refresh it.
                if (holder.bindColor(currentGroup, bean)) {
                    selectedIndex = position;
                }
                holder.bindClick(currentGroup, bean, position, listener);
            }
        }
    }

    @NonNull
    @Override
    public ColorAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context that BaseApp reports, not the parent's context.
        View view = LayoutInflater.from(BaseApp.getActivity()).inflate(R.layout.zx01005310830, parent, false);
        return new ViewHolder(view, viewType, itemWidth);
    }

    public void setListener(ItemSelectListener<ColorConfig.ColorInfoItemBean> listener) {
        this.listener = listener;
    }

    /**
     * Copies the group's child list into the adapter's own list, so changes the caller later makes
     * to the group's list are not seen until this is called again.
     */
    public void setCurrentGroup(ColorConfig group) {
        currentGroup = group;
        colors.clear();
        colors.addAll(group.childenColors);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.size();
    }
}
