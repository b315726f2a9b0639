/*
 * A RecyclerView adapter that lists color plates. Each plate is drawn as a circular progress view
 * in its own color, with its group number or, once fully painted, a completion animation.
 * Selection is kept both in each ColorPlateItem's selected flag and in selectedPosition. Selected
 * plates use a different layout, because getItemViewType returns 1 for them. A tap first tells the
 * OnPlateClickListener and then calls updateSelection, which marks only that plate and rebinds
 * every row. A plate at or above 100% plays a Lottie animation and reports to the
 * OnPlateRemoveListener when the animation ends.
 */
package com.quarevio.etpadar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.views.SafeLottieView;
import com.quarevio.aebn.ColorPlateItem;
import com.quarevio.eivw.NumberColorCircleColorPlate;

import java.util.List;

public class NumberColorPlateAdapter extends RecyclerView.Adapter<NumberColorPlateAdapter.PlateViewHolder> {
    public Context context;
    public List<ColorPlateItem> plates;
    public OnPlateRemoveListener finishListener;
    public OnPlateClickListener plateClickListener;
    /**
     * updateSelection keeps this in step with the plates' flags, but setSelectedPosition only
     * stores the value, without touching the flags or refreshing rows.
     */
    public int selectedPosition = 0;

    public NumberColorPlateAdapter(Context context, List<ColorPlateItem> plates) {
        this.context = context;
        this.plates = plates;
    }


    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so the id of a plate changes whenever plates before it
        // are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 means the plate is selected, and onCreateViewHolder uses it to choose the
        // layout.
        return plates.get(position).isSelected() ? 1 : 0;
    }

    @NonNull
    @Override
    public PlateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Before each new holder is inflated, focus is cleared from the Activity's currently
        // focused view; this only happens when the context is an Activity.
        if (context != null && context instanceof Activity) {
            View focusedView = ((Activity) context).getCurrentFocus();
            if (focusedView != null) {
                focusedView.clearFocus();
            }
        }
        View view = (viewType == 1)
                ? LayoutInflater.from(context).inflate(R.layout.zx776366288, parent, false)
                : LayoutInflater.from(context).inflate(R.layout.zx053490989, parent, false);
        return new PlateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlateViewHolder holder, final int position) {
        ColorPlateItem plate = plates.get(position);
        // An origin color of 0 is treated as unset and shown as white.
        int plateColor = plate.getOriginColor() != 0 ? plate.getOriginColor() : Color.WHITE;
        holder.progressView.setBgColor(plateColor);
        // Percent of the plate already painted. With a total of 200 and 50 unpainted, this gives
        // 150 * 100 / 200 = 75.0.
        float processPersent = (plate.getTotalSize() - plate.getUnPaintSize()) * 100 * 1f / plate.getTotalSize();
        holder.progressView.setPercentage(processPersent);
        holder.progressView.setSelected(plate.isSelected());
        boolean isDarkColor = isDark(plateColor);
        // Recycled holders can still hold an animation and listeners from an earlier plate. The
        // view is hidden and old listeners are removed, so a previous plate's end callback cannot
        // fire for this one.
        holder.lottieView.setVisibility(View.GONE);
        holder.lottieView.removeAllAnimatorListeners();
        if (processPersent >= 100) {
            holder.numberText.setVisibility(View.GONE);
            holder.lottieView.clearAnimation();
            holder.lottieView.setVisibility(View.VISIBLE);
            // Dark plates get color_finsh.json and light plates get color_finsh_black.json, so the
            // animation contrasts with the fill.
            if (isDarkColor) holder.lottieView.setAnimation("lottile/color_finsh.json");
            else holder.lottieView.setAnimation("lottile/color_finsh_black.json");
            holder.lottieView.cancelAnimation();
            holder.lottieView.playAnimation();
            // When the animation ends, the listener reports the plate and its bind-time position
            // to finishListener.
            holder.lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (finishListener != null) {
                        finishListener.onPlateFinished(plate, position);
                    }
                }
            });
        } else {
            holder.numberText.setVisibility(View.VISIBLE);
            holder.lottieView.setVisibility(View.GONE);
        }
        // The ring is the plate color blended halfway toward white on dark plates or toward black
        // on light ones. Pure red (255,0,0) is dark here, so its ring becomes about (255,127,127).
        if (isDarkColor) {
            holder.progressView.setRingColor(ColorUtils.blendARGB(plateColor, Color.WHITE, 0.5f));
        } else {
            holder.progressView.setRingColor(ColorUtils.blendARGB(plateColor, Color.BLACK, 0.5f));
        }
        if (isDarkColor) {
            holder.numberText.setTextColor(Color.WHITE);
        } else {
            holder.numberText.setTextColor(Color.BLACK);
        }
        // The label shows the plate's group number; it is hidden once the plate is complete.
        holder.numberText.setText(String.valueOf(plate.getGroup()));

        // The click handler uses the position captured at bind time. It notifies the external
        // listener before the selection changes.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (plateClickListener != null) {
                    plateClickListener.onPlateClick(v, position);
                }
                updateSelection(position);
            }
        });
    }

    /**
     * Sets the selected flag to true only for the given index and false for all others. Because
     * selectedPosition is assigned inside the loop, it stays unchanged when the list is empty. The
     * full refresh lets the view types switch, so each row is re-created with the selected or the
     * normal layout.
     */
    public final void updateSelection(int position) {
        for (int i = 0; i < plates.size(); i++) {
            plates.get(i).setSelected(i == position);
            selectedPosition = position;
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    /* 判断颜色深浅 brightness 颜色明度 */
    public final boolean isDark(int color) {
        // Darkness is 1 minus the Rec. 601 luma scaled to 0..1. Mid grey (128,128,128) gives about
        // 0.498, which counts as light; black gives 1.0, which counts as dark.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness >= 0.5) {
            //dark color
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // A null plate list shows no rows. The other methods assume a non-null list.
        return plates == null ? 0 : plates.size();
    }

    public void setFinishListener(OnPlateRemoveListener listener) {
        this.finishListener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public interface OnPlateRemoveListener {
        void onPlateFinished(ColorPlateItem plate, int position);
    }

    public void setOnPlateItemClickListener(OnPlateClickListener listener) {
        this.plateClickListener = listener;
    }

    public interface OnPlateClickListener {
        void onPlateClick(View v, int position);
    }

    public static class PlateViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout container;
        public TextView numberText;
        public NumberColorCircleColorPlate progressView;
        public SafeLottieView lottieView;

        public PlateViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_plate_container);
            numberText = itemView.findViewById(R.id.tv_number);
            progressView = itemView.findViewById(R.id.color_plate_progress);
            lottieView = itemView.findViewById(R.id.fix_lottie);
        }

    }
}
