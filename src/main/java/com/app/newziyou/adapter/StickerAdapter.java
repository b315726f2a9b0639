/*
 * Shows the stickers (DecalInfo) of one second-level category type and handles selecting or
 * unlocking them. Each row gets one click listener when it is created, and that listener finds the
 * current sticker by adapter position. An unlocked sticker goes straight to
 * OnStickerSelectedListener; a locked one follows its unlock type, which leads to a rewarded ad,
 * an analytics event or a sign-in dialog. Unlocks are recorded with
 * FreeColorStore.markVideoUnlocked, and bind reads FreeColorStore again to decide which lock icons
 * to show. setData swaps in a new list and type and redraws every row.
 */
package com.app.newziyou.adapter;

import app.ads.ResultCallback;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DecalInfo;
import com.model.base.BaseApp;

import app.util.ClickThrottle;
import app.util.UiHelper;

import app.dialog.SignInRewardDialog;

import java.util.ArrayList;

import app.assets.FreeColorStore;
import app.assets.UnlockHelper;
import app.assets.BeautifyResources;

import app.analytics.Analytics;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<DecalInfo> stickers; //贴纸列表
    public int type;  //贴纸二级分类
    public OnStickerSelectedListener listener;

    public StickerAdapter(int type, ArrayList<DecalInfo> stickers) {
        this.stickers = stickers;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the activity from BaseApp as the inflation context.
        View view = LayoutInflater.from(BaseApp.getActivity()).inflate(R.layout.zx837902151, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        // Set once per holder rather than on every bind, so the sticker is looked up at click time
        // through getAdapterPosition instead of a captured index.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                int pos = holder.getAdapterPosition();
                // getAdapterPosition can be negative, for example after the row has been removed;
                // the range check skips such clicks, but the sound still plays.
                if (stickers != null && pos >= 0 && pos < stickers.size()) {
                    DecalInfo sticker = stickers.get(pos);
                    if (FreeColorStore.getInstance().isItemUnlocked(sticker)) {
                        if (listener != null) {
                            listener.onSelected(type, sticker);
                        }
                    } else {
                        // Type 1 unlocks through an ad, type 5 only logs an event and selects
                        // nothing, and type 6 unlocks through sign-in; locked stickers of any
                        // other type do nothing.
                        if (sticker.getUnlockType() == 1) {
                            unlockByAd(sticker, "stickerAd", "sticker_" + sticker.getName(), listener);
                        } else if (sticker.getUnlockType() == 5) {
                            Analytics.logEvent("diySticker", "stickerPre");
                        } else if (sticker.getUnlockType() == 6) {
                            //签到解锁
                            if (sticker.siginStatus == 2 || sticker.siginStatus == 3) {
                                // Status 2 or 3 opens the sign-in dialog. Any other status takes
                                // the else branch, where the sticker is marked unlocked and
                                // selected, but only when a listener is set.
                                requestSignIn(sticker, pos);
                            } else {
                                if (listener != null) {
                                    FreeColorStore.getInstance().markVideoUnlocked(sticker.getUId());
                                    listener.onSelected(type, sticker);
                                }
                            }
                        }
                    }
                }
                UiHelper.playClickSound();
            }
        });
        return holder;
    }

    /**
     * Only a callback result of 1 marks the sticker unlocked and selects it; any other result
     * leaves it locked and sends no callback. The listener is passed as a parameter, while type is
     * read from the field when the result arrives.
     */
    public void unlockByAd(DecalInfo sticker, String adName, String pageName, OnStickerSelectedListener listener) {
        UnlockHelper.getInstance().showAd(adName, pageName, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer data) {
                if (data == 1) {
                    FreeColorStore.getInstance().markVideoUnlocked(sticker.getUId());
                    if (listener != null) {
                        listener.onSelected(type, sticker);
                    }
                }
            }
        });
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
        }
    }

    public final void bindItem(ItemViewHolder holder, int pos) {
        // A null or empty list binds nothing, so the row keeps whatever it showed before.
        if (stickers == null || stickers.isEmpty()) {
            return;
        }
        holder.bind(stickers.get(pos));
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        return stickers != null ? stickers.size() : 0;

    }

    public interface OnStickerSelectedListener {
        void onSelected(int type, DecalInfo sticker);
    }

    /**
     * Replaces the list and the type together, then calls notifyDataSetChanged so that every row
     * rebinds from the new list.
     */
    public void setData(int type, ArrayList<DecalInfo> stickers) {
        this.stickers = stickers;
        this.type = type;
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnStickerSelectedListener listener) {
        this.listener = listener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        public final FrameLayout coverLayout;
        public final ImageView adIcon;
        public final ImageView vipLockIcon, signInUnlockIcon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            coverLayout = itemView.findViewById(R.id.flame_cover_cv);
            coverImage = itemView.findViewById(R.id.flame_cover_iv);
            adIcon = itemView.findViewById(R.id.flame_ad_iv);
            vipLockIcon = itemView.findViewById(R.id.iv_vip_lock);
            signInUnlockIcon = itemView.findViewById(R.id.iv_sigin_unlock);
        }

        public void bind(DecalInfo sticker) {
            BeautifyResources.getInstance().showImage(coverImage, sticker.getMinPath());

            //显示各种解锁方式的图标
            boolean isUnlocked = FreeColorStore.getInstance().isItemUnlocked(sticker);
            // Both icons are reset before the checks because holders are reused; a sticker
            // unlocked since its last bind therefore shows neither icon.
            adIcon.setVisibility(View.GONE);
            vipLockIcon.setVisibility(View.GONE);
            if (!isUnlocked) {
                if (sticker.getUnlockType() == 1) {
                    adIcon.setVisibility(View.VISIBLE);
                } else if (sticker.getUnlockType() == 5) {
                    vipLockIcon.setVisibility(View.VISIBLE);
                }
            }
            // bg1 is tested before bg2, so a name containing both, such as bg1_bg2, gets the first
            // background; an empty name or one with neither gets the default.
            if (!TextUtils.isEmpty(sticker.getName()) && sticker.getName().contains("bg1")) {
                coverLayout.setBackgroundResource(R.drawable.zx01470101087);
            } else if (!TextUtils.isEmpty(sticker.getName()) && sticker.getName().contains("bg2")) {
                coverLayout.setBackgroundResource(R.drawable.zx01469177566);
            } else {
                coverLayout.setBackgroundResource(R.drawable.zx01471948129);
            }

            // The sign-in icon depends only on siginStatus, not on whether the sticker is
            // unlocked; statuses 2 and 3 are the same ones that make a click open the dialog.
            if ((sticker.siginStatus == 2 || sticker.siginStatus == 3)) {
                //显示签到解锁
                signInUnlockIcon.setVisibility(View.VISIBLE);
            } else {
                signInUnlockIcon.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The dialog callback gives a sticker name; an empty name changes nothing.
     */
    public void requestSignIn(DecalInfo sticker, int pos) {
        SignInRewardDialog.showDialog((dialogType) -> {
            if (TextUtils.isEmpty(dialogType)) {
                return;
            }

            // When the name matches the tapped sticker, that sticker is unlocked, its status
            // becomes 1, its row at pos is redrawn and it is selected.
            if (dialogType.equals(sticker.getName())) {
                //当前点击的贴纸已解锁
                FreeColorStore.getInstance().markVideoUnlocked(sticker.getUId());
                sticker.siginStatus = 1;
                notifyItemChanged(pos);
                if (listener != null) {
                    listener.onSelected(type, sticker);
                }
            } else if (!TextUtils.isEmpty(dialogType)) {
                //当前点击的贴纸未解锁,解锁名称相同的其他贴纸
                for (DecalInfo tempSticker : stickers) {
                    // Otherwise the first sticker in the list with that name is unlocked and its
                    // status set to 1, then every row is redrawn; nothing is selected.
                    if (tempSticker.getName().equals(dialogType)) {
                        FreeColorStore.getInstance().markVideoUnlocked(tempSticker.getUId());
                        tempSticker.siginStatus = 1;
                        break;
                    }
                }
                notifyDataSetChanged();
                return;
            }
        });
    }

}
