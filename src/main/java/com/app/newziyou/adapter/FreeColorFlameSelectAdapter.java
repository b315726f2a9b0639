/*
 * Lists decal frames with a cover image, a selected mark and lock badges, and decides what a tap
 * on a frame does. The constructor takes the selected id from FreeColorStore for the given
 * DrawRecord, or from FlameRepository's default. A tap on an unlocked or free frame goes straight
 * to itemClickCallback. unlockType 1 goes through an ad unlock, unlockType 5 only logs analytics,
 * and unlockType 6 goes through a sign-in dialog or a direct unlock. Clicks never change
 * selectedId. The caller moves the mark through setSelectedId and a rebind.
 */
package com.app.newziyou.adapter;

import app.ads.ResultCallback;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DecalInfo;
import com.app.newziyou.aebn.DrawRecord;
import com.model.base.BaseApp;

import app.util.ClickThrottle;
import app.util.UiHelper;

import app.dialog.SignInRewardDialog;

import app.assets.BeautifyResources;
import app.assets.FlameRepository;
import app.assets.FreeColorStore;
import app.assets.UnlockHelper;

import app.analytics.Analytics;

import java.util.ArrayList;

/**
 * Jetpack的RecylcerView使用Adapter
 */
public class FreeColorFlameSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<DecalInfo> frames;
    /**
     * bind compares this with each frame's UId. It changes only in the constructor and
     * setSelectedId, which does not notify, so the caller must rebind.
     */
    public String selectedId;
    public DrawRecord selectedFrame;

    public ResultCallback<DecalInfo> itemClickCallback;

    public FreeColorFlameSelectAdapter(ArrayList<DecalInfo> list, DrawRecord colorPalette) {
        this.frames = list;
        this.selectedFrame = colorPalette;

        // A record's own saved frame wins. Without a record, the repository default is marked.
        if (selectedFrame != null) {
            this.selectedId = FreeColorStore.getInstance().getSelectedFlameId(selectedFrame.ColorDrawId);
        } else {
            this.selectedId = FlameRepository.getInstance().getDefaultId();
        }
    }

    public void setItemClickCallback(ResultCallback<DecalInfo> callback) {
        this.itemClickCallback = callback;
    }

    @Override
    public int getItemCount() {
        if (frames != null) {
            return frames.size();
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Every frame uses the same layout, so onCreateViewHolder ignores viewType.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
        }
    }

    public final void bindItem(ItemViewHolder itemHolder, int position) {
        // Skips binding if the list is null or empty. This stays in step with getItemCount.
        if (frames != null && !frames.isEmpty()) {
            itemHolder.bind(frames.get(position), selectedId);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(BaseApp.getActivity()).inflate(R.layout.zx837902151, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                // The position is read at click time rather than at creation, because holders are
                // reused. A position of -1 or one past the end is skipped by the bounds check
                // below.
                int position = viewHolder.getAdapterPosition();
                if (frames != null && position >= 0 && position < frames.size()) {

                    DecalInfo frame = frames.get(position);
                    // 检查是否已解锁
                    boolean isUnlocked = FreeColorStore.getInstance().isBuiltInUnlocked(frame.getUId());

                    // An unlocked frame, or one with unlockType 0, is selected at once. Locked
                    // frames fall through to the per-type paths below.
                    if (isUnlocked || frame.getUnlockType() == 0) {
                        if (itemClickCallback != null) {
                            itemClickCallback.onResult(frame);
                        }
                    } else {
                        // unlockType 1 selects only after a successful ad. Type 5 logs "framePre"
                        // without selecting. Type 6 depends on siginStatus.
                        if (frame.getUnlockType() == 1) {
                            // 解锁广告
                            unlockWithAd(frame, "frameAd", "frame_" + frame.getName(), itemClickCallback);
                        } else if (frame.getUnlockType() == 5) {
                            // vip解锁
                            Analytics.logEvent("diyFrame", "framePre");
                        } else if (frame.getUnlockType() == 6) {

                            //判断签到状态
                            if (frame.siginStatus == 2 || frame.siginStatus == 3) {

                                // Statuses 2 and 3 open the sign-in dialog. Any other status
                                // unlocks and selects directly, but only when a callback is set.
                                checkSignInAndSelect(frame, position);
                            } else {
                                if (itemClickCallback != null) {
                                    FreeColorStore.getInstance().markVideoUnlocked(frame.getUId());
                                    itemClickCallback.onResult(frame);
                                }
                            }

                        }
                    }

                }

                // Plays for every tap that passed the throttle, including taps that did nothing.
                UiHelper.playClickSound();

            }
        });

        return viewHolder;
    }

    public void setSelectedId(String id) {
        this.selectedId = id;
    }

    /**
     * On status 1, the frame's UId is stored as unlocked and the callback gets the frame. Any
     * other status leaves the frame locked and does not select it.
     */
    public void unlockWithAd(DecalInfo item, String adPosition, String unlockToken, ResultCallback<DecalInfo> callback) {

        UnlockHelper.getInstance().showAd(adPosition, unlockToken, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer status) {
                if (status == 1) {

                    // unlock
                    FreeColorStore.getInstance().markVideoUnlocked(item.getUId());
                    if (callback != null) {
                        callback.onResult(item);
                    }
                }
            }
        });
    }

    public void checkSignInAndSelect(DecalInfo item, int position) {
        // The dialog reports a frame name, and selectByName works out which frame that unlocks.
        SignInRewardDialog.showDialog(name -> {
                selectByName(item, position, name);
        });
    }

    /**
     * If the name matches the tapped frame, that frame is unlocked, its siginStatus set to 1, its
     * row rebound and the frame selected. If it names another frame, the first frame with that
     * name is unlocked and the whole list refreshed, with nothing selected. An empty or null name
     * does nothing.
     */
    private void selectByName(DecalInfo item, int position, String name) {
        if (!TextUtils.isEmpty(name) && name.equals(item.getName())) {

            FreeColorStore.getInstance().markVideoUnlocked(item.getUId());

            item.siginStatus = 1;
            notifyItemChanged(position);

            if (itemClickCallback != null) {
                itemClickCallback.onResult(item);
            }
        } else if (!TextUtils.isEmpty(name)) {
            for (DecalInfo tmp : frames) {
                if (tmp.getName().equals(name)) {
                    FreeColorStore.getInstance().markVideoUnlocked(tmp.getUId());
                    tmp.siginStatus = 1;
                    break;
                }
            }
            notifyDataSetChanged();
        }

    }


    /**
     * Views for one frame cell: cover, selected mark, ad badge, VIP lock and sign-in lock.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public ImageView adIcon;

        public ImageView vipLock;

        public ImageView signInLock;

        public View selectedMark;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.flame_cover_iv);
            selectedMark = itemView.findViewById(R.id.flame_selected_iv);
            adIcon = itemView.findViewById(R.id.flame_ad_iv);
            vipLock = itemView.findViewById(R.id.iv_vip_lock);
            signInLock = itemView.findViewById(R.id.iv_sigin_unlock);
        }

        public void bind(DecalInfo frame, String selectedId) {

            // 显示封面
            BeautifyResources.getInstance().showImage(coverImage, frame.getMinPath());

            // 显示选中状态
            if (frame.getUId().equals(selectedId)) {
                selectedMark.setVisibility(View.VISIBLE);
            } else {
                selectedMark.setVisibility(View.GONE);
            }

            // 可解锁标识
            boolean isUnlocked = FreeColorStore.getInstance().isBuiltInUnlocked(frame.getUId());
            // Both badges are reset on every bind so a recycled cell does not keep a previous
            // frame's badge.
            adIcon.setVisibility(View.GONE);
            vipLock.setVisibility(View.GONE);

            // A locked frame shows the ad badge for type 1 and the VIP lock for type 5. Other
            // types show no badge here.
            if (!isUnlocked) {
                if (frame.getUnlockType() == 1) {
                    adIcon.setVisibility(View.VISIBLE);
                } else if (frame.getUnlockType() == 5) {
                    vipLock.setVisibility(View.VISIBLE);
                }
            }

            //登录标识
            if (frame.siginStatus == 2 || frame.siginStatus == 3) {
                // The same status pair that sends a tap to the sign-in dialog shows this lock,
                // whatever isBuiltInUnlocked reports.
                signInLock.setVisibility(View.VISIBLE);
            } else {
                signInLock.setVisibility(View.GONE);
            }
        }
    }
}
