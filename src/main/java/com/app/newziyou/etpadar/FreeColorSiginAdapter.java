/*
 * Shows a row of daily sign-in rewards and handles claiming them. Each RewardItem's siginStatus
 * and siginUnlockDay, compared with PlaybackController's current day index, choose how its cell
 * looks, and the item whose unlock day is 7 gets its own FinalSiginViewHolder layout through
 * getItemViewType. A tap goes through onItemClick: status 2 is claimed at once and recorded with
 * markSignedIn, while status 0 with a past unlock day first plays an unlock ad. claimReward then
 * plays a sound, shows a toast, logs an analytics event, hands the item to the ResultCallback and
 * rebinds every row. updateData replaces the list contents and records the first status-2
 * position.
 */
package com.app.newziyou.etpadar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.assets.PlaybackController;
import app.assets.UnlockHelper;
import app.ads.ResultCallback;
import app.task.ToastUtil;
import app.util.ClickThrottle;
import app.util.DensityUtil;
import app.util.ImageLoader;
import app.util.RemoteConfig;
import app.util.UiHelper;

import com.app.newziyou.R;
import com.app.newziyou.aebn.RewardItem;
import com.model.base.BaseApp;

import app.analytics.Analytics;

import java.util.List;

import config.AppConfig;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class FreeColorSiginAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * updateData clears and refills this list in place, so the list given to the constructor is
     * the one that changes.
     */
    public List<RewardItem> items;
    /**
     * Receives each claimed item from claimReward; set it before any claim, since claimReward
     * calls it directly.
     */
    public ResultCallback<RewardItem> listener;

    // 第一个可领取的位置
    public int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Cell used for every day except day 7: reward icon, day label, check mark, lock and a pulsing
     * highlight.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView rewardImage;
        public View centerBg;
        public ImageView sourceBg;
        public TextView timeText;
        public ImageView okImage;
        public final ImageView lockImage;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rewardImage = itemView.findViewById(R.id.iv_diy_source);
            timeText = itemView.findViewById(R.id.tv_sigin_time);
            okImage = itemView.findViewById(R.id.iv_sigin_ok);
            centerBg = itemView.findViewById(R.id.iv_center_bg);
            sourceBg = itemView.findViewById(R.id.iv_source_bg);
            lockImage = itemView.findViewById(R.id.iv_ad_lock_iv);
        }

        /**
         * Highlight, check and lock visibility are reset first because a recycled holder keeps the
         * settings of its previous item. The first matching case wins: status 1 shows the check
         * mark, status 2 shows and pulses the highlight, an unlock day after the current day index
         * gets the plain look, and anything else shows the lock. Example: day index 3 and status 0
         * with unlock day 5 takes the third branch; with unlock day 2 it shows the lock.
         */
        public void bind(RewardItem material) {
            // The image is loaded at 48 by 48 dp and cropped to a circle.
            ImageLoader.displayWithPlaceholder(rewardImage, material.rewardResoucePath, DensityUtil.dp2px(48), DensityUtil.dp2px(48), new CircleCrop(), false);
            timeText.setText(BaseApp.app().getString(R.string.free_color_121) + material.siginUnlockDay);
            int day = PlaybackController.getInstance().getDayIndex();
            sourceBg.setVisibility(View.GONE);
            okImage.setVisibility(View.INVISIBLE);
            lockImage.setVisibility(View.INVISIBLE);

            if (material.siginStatus == 1) {
                okImage.setVisibility(View.VISIBLE);
                centerBg.setBackgroundResource(R.mipmap.zx0371923460);
                timeText.setBackgroundResource(R.mipmap.zx02115656226);
            } else if (material.siginStatus == 2) {
                sourceBg.setVisibility(View.VISIBLE);
                centerBg.setBackgroundResource(R.mipmap.zx0373770502);
                timeText.setBackgroundResource(R.mipmap.zx02115656226);
                playPulse(sourceBg);
            } else if (material.siginUnlockDay > day) {
                centerBg.setBackgroundResource(R.mipmap.zx0370999939);
                timeText.setBackgroundResource(R.mipmap.zx02115656226);
            } else {
                centerBg.setBackgroundResource(R.mipmap.zx0372846981);
                timeText.setBackgroundResource(R.mipmap.zx02114732705);
                lockImage.setVisibility(View.VISIBLE);
            }

        }

        /**
         * The view is made visible even when animation is off, so the highlight still shows; the
         * scale pulse runs only if both the app flag and the remote sign-in animation switch allow
         * it.
         */
        public void playPulse(ImageView iv) {
            if (null == iv) return;
            iv.setVisibility(View.VISIBLE);
            if (!AppConfig.animEnabled
                    || !RemoteConfig.isSigninAnimOpen()
            ) return;
            AnimatorSet animatorSet = new AnimatorSet();
            // Each axis goes 1.0 to 1.5 and back in 1000 ms. A repeat count of 2 plays it three
            // times, about 3 seconds in all, and both axes run together so the view grows evenly.
            ValueAnimator valueAnimatorX = ObjectAnimator.ofFloat(iv, "scaleX", 1.0F, 1.5F, 1.0F);
            valueAnimatorX.setRepeatCount(2);
            valueAnimatorX.setRepeatMode(ValueAnimator.RESTART);

            ValueAnimator valueAnimatorY = ObjectAnimator.ofFloat(iv, "scaleY", 1.0F, 1.5F, 1.0F);
            valueAnimatorY.setRepeatCount(2);
            valueAnimatorY.setRepeatMode(ValueAnimator.RESTART);

            animatorSet.playTogether(valueAnimatorX, valueAnimatorY);
            animatorSet.setDuration(1000);
            animatorSet.start();
        }
    }


    /**
     * 7天的单独
     */
    public static class FinalSiginViewHolder extends RecyclerView.ViewHolder {
        public View centerBg;
        public View centerFg;
        public ImageView timeIcon;
        public TextView timeText;
        public ImageView okImage;
        public ImageView lockImage;

        public FinalSiginViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_sigin_time);
            timeIcon = itemView.findViewById(R.id.iv_sigin_time);
            okImage = itemView.findViewById(R.id.iv_sigin_ok);
            centerBg = itemView.findViewById(R.id.iv_center_bg);
            centerFg = itemView.findViewById(R.id.iv_center_fg);
            lockImage = itemView.findViewById(R.id.iv_ad_lock_iv);
        }

        /**
         * Checks states in the same order as ViewHolder.bind, but this cell shows state through
         * timeIcon's background and a foreground view that pulses, with no reward image.
         */
        public void bind(RewardItem material) {
            timeText.setText(BaseApp.app().getString(R.string.free_color_121) + material.siginUnlockDay);

            int day = PlaybackController.getInstance().getDayIndex();
            centerFg.setVisibility(View.GONE);
            okImage.setVisibility(View.INVISIBLE);
            lockImage.setVisibility(View.INVISIBLE);

            if (material.siginStatus == 1) {
                okImage.setVisibility(View.VISIBLE);
                centerBg.setBackgroundResource(R.mipmap.zx0371923460);
                timeIcon.setBackgroundResource(R.mipmap.zx02113809184);
            } else if (material.siginStatus == 2) {
                centerBg.setBackgroundResource(R.mipmap.zx0373770502);
                timeIcon.setBackgroundResource(R.mipmap.zx02113809184);
                playPulse(centerFg);
            } else if (material.siginUnlockDay > day) {
                centerBg.setBackgroundResource(R.mipmap.zx0370999939);
                timeIcon.setBackgroundResource(R.mipmap.zx02113809184);
            } else {
                centerBg.setBackgroundResource(R.mipmap.zx0372846981);
                timeIcon.setBackgroundResource(R.mipmap.zx02112885663);
                lockImage.setVisibility(View.VISIBLE);
            }

        }

        public void playPulse(View v) {
            if (null == v) return;
            v.setVisibility(View.VISIBLE);
            if (!AppConfig.animEnabled
                    || !RemoteConfig.isSigninAnimOpen()
            ) return;
            AnimatorSet animatorSet = new AnimatorSet();
            // Peaks at 1.1 rather than the 1.5 used in ViewHolder; duration and repeats are the
            // same.
            ValueAnimator valueAnimatorX = ObjectAnimator.ofFloat(v, "scaleX", 1.0F, 1.1F, 1.0F);
            valueAnimatorX.setRepeatCount(2);
            valueAnimatorX.setRepeatMode(ValueAnimator.RESTART);

            ValueAnimator valueAnimatorY = ObjectAnimator.ofFloat(v, "scaleY", 1.0F, 1.1F, 1.0F);
            valueAnimatorY.setRepeatCount(2);
            valueAnimatorY.setRepeatMode(ValueAnimator.RESTART);

            animatorSet.playTogether(valueAnimatorX, valueAnimatorY);
            animatorSet.setDuration(1000);
            animatorSet.start();
        }
    }

    public FreeColorSiginAdapter(List<RewardItem> items) {
        this.items = items;
    }

    public void setListener(ResultCallback<RewardItem> listener) {
        this.listener = listener;
    }

    /**
     * Positions outside the list are ignored. Status 2 is claimed immediately. Status 0 with an
     * unlock day strictly before the current day index offers an ad and is claimed only when the
     * ad callback reports 1. Other states do nothing. Example: day index 4 and status 0 with
     * unlock day 2 shows the ad; unlock day 4 does nothing.
     */
    public void onItemClick(int position) {
        if (items == null || items.isEmpty() || items.size() <= position)
            return;

        // 可签到时间
        int day = PlaybackController.getInstance().getDayIndex();
        boolean b = false;
        RewardItem item = items.get(position);
        // 已开未领
        if (items.get(position).siginStatus == 2) {
            b = true;
            item.siginStatus = 1;
            // Only this immediate path calls markSignedIn; the ad path below sets the status and
            // claims without it.
            PlaybackController.getInstance().markSignedIn();
        } else if (item.siginStatus == 0) {
            if (item.siginUnlockDay < day) {
                // The ad key carries the position, e.g. "backSign_2" for the third cell.
                UnlockHelper.getInstance().showUnlockAd("backSign_" + position, new ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer integer) {
                        if (integer == 1) {
                            // The status is set before claimReward so the rebind at its end draws
                            // the check mark.
                            item.siginStatus = 1;
                            claimReward(position);
                        }
                    }
                });
            }
        }
        // The claim runs after the branches, so the status change and markSignedIn happen first.
        if (b) {
            claimReward(position);
        }
    }

    /**
     * 领取奖励
     */
    public final void claimReward(int position) {
        UiHelper.playClickSound();
        ToastUtil.getInstance().showShort(BaseApp.app(), BaseApp.app().getString(R.string.free_color_120));

        // The day in the event name is one-based: position 0 logs "get_day1".
        Analytics.logEvent("signup_box", "get_day" + (position + 1));

        listener.onResult(items.get(position));
        // Redraws all rows so the claimed cell shows its new status.
        notifyDataSetChanged();
    }


    public void updateData(List<RewardItem> data) {
        items.clear();
        items.addAll(data);
        // Stops at the first status-2 item; for example, statuses 1, 1, 2, 2 set the position to
        // 2.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).siginStatus == 2) {
                selectedPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Needs a non-null items list.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Day 7 maps to type 1, the FinalSiginViewHolder layout. Every other day, or a position
        // outside the list, maps to type 2.
        if (items != null && items.size() > position
                && items.get(position).siginUnlockDay == (7)) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (items != null && items.size() > position) {
            final RewardItem item = items.get(position);
            // Any holder that is not a ViewHolder is treated as the day-7 holder, matching the two
            // kinds that onCreateViewHolder creates.
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).bind(item);
            } else {
                ((FinalSiginViewHolder) holder).bind(item);
            }
        }
        // The listener is set on every bind so the position it captures matches the row now shown;
        // the throttle drops rapid taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 2 gets the regular cell layout; any other type, which is 1 here, gets the day-7
        // layout.
        if (viewType == 2) {
            return new ViewHolder(LayoutInflater.from(BaseApp.getActivity()).inflate(R.layout.zx0920042716, parent, false));
        } else {
            return new FinalSiginViewHolder(LayoutInflater.from(BaseApp.getActivity()).inflate(R.layout.zx801556800, parent, false));
        }
    }
}
