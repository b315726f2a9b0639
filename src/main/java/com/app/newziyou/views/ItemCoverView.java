/*
 * Displays a material thumbnail: a CoverImageView, an optional flame overlay, a lock icon or
 * diamond price label, a new badge, and a DecalStickerView over everything. Construction reads two
 * styled attributes, inflates the layout and caches the child views. bindAll then fills the cover,
 * flame, lock state and, optionally, the saved user decal, while updateNewBadge is called on its
 * own. When only_show_corver is set, the flame, lock, price and badge are kept hidden. The
 * cover_rl container is resized once, on the first size change, to a fraction of this view's size
 * given by scale_value.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.aebn.DecalInfo;
import com.app.newziyou.aebn.ColorSaveInfo;
import com.model.base.BaseApp;
import com.sabe.tada.bean.MaterialEntity;
import com.sabe.tada.bean.MaterialGroup;

import app.assets.DiamondWallet;
import app.assets.FlameRepository;
import app.assets.FreeColorStore;
import app.assets.PurchaseManager;
import app.lanlezo.LanleZoCache;
import app.task.LaunchStats;
import app.util.ImageLoader;
import app.util.UiHelper;

import java.util.List;

/**
 * 封面显示控件
 * 该类可以先findView,然后bind数据
 */
public class ItemCoverView extends ConstraintLayout {

    public CoverImageView customItemView;
    public RelativeLayout coverLayout;
    /**
     * Fraction of this view's size applied to cover_rl; the attribute default of 0 turns the
     * resize off.
     */
    public float scaleValue = 1;
    /**
     * Cleared after the first resize, so later size changes keep the first computed size.
     */
    public boolean needsResize = true;

    public ImageView flameView;
    public DecalStickerView decalView;
    public ImageView lockView;
    public TextView diamondText;
    /**
     * When true, the flame, lock, price label and new badge stay hidden.
     */
    public boolean onlyShowCover;

    public ItemCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ItemCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Hides the flame for a null or default item; wallpaper materials use the wallpaper-sized
     * asset and all others the regular big asset.
     */
    public void showFlame(final MaterialEntity material, DecalInfo item) {
        if (item == null || FlameRepository.getInstance().isDefaultItem(item)) {
            flameView.setVisibility(GONE);
            return;
        }
        flameView.setVisibility(VISIBLE);
        if (UiHelper.isWallpaper(material)) {
            ImageLoader.displayAssetSized(flameView, item.getBigPathWallpaper(), null, null);
        } else {
            ImageLoader.displayAssetSized(flameView, item.getBigPath(), null, null);
        }
    }

    /**
     * Clears any flame from an earlier bind, then shows the flame selected for the record's
     * ColorDrawId, unless onlyShowCover is set or item is null.
     */
    public void bindImage(MaterialEntity material, DrawRecord item) {

        hideFlame();

        if(this.onlyShowCover) {
            flameView.setVisibility(GONE);
            return;
        }

        if (item != null) {
            DecalInfo item2 = FreeColorStore.getInstance().getSelectedFlame(item.ColorDrawId);
            showFlame(material, item2);
        }

    }

    /**
     * 按钮状态显示
     */
    public final void updateLock(MaterialEntity material) {
        // Both indicators start hidden, so an unlock type other than 1 or 3, or a bind in
        // cover-only mode, shows neither.
        lockView.setVisibility(GONE);
        diamondText.setVisibility(GONE);

        if(this.onlyShowCover) {
            return;
        }

        // Type 1 uses the lock icon. If the material belongs to a group, the lock is hidden when
        // the group's product SKU is available or when isLocked returns true, and it is shown
        // otherwise. A material with no group hides the lock after a video unlock or when all
        // pictures are purchased.
        if (material.unlockType == 1) {
            MaterialGroup group = LanleZoCache.getInstance().getGroupByMaterialId(material.id);
            if (group != null) {
                String productId = PurchaseManager.getInstance().getProductIdByCode(group.id);
                if (FreeColorStore.getInstance().isSkuAvailable(productId)) {
                    lockView.setVisibility(GONE);
                    return;
                }
                if (FreeColorStore.getInstance().isLocked(material)) {
                    lockView.setVisibility(GONE);
                    return;
                }

                lockView.setVisibility(VISIBLE);
                return;
            }

            if (FreeColorStore.getInstance().hasUnlockedVideo(material.id + ""))
                lockView.setVisibility(GONE);
            else if (FreeColorStore.getInstance().isAllPicturesPurchased()) {
                lockView.setVisibility(GONE);
            } else
                lockView.setVisibility(VISIBLE);
        } else if (material.unlockType == 3) {
            // Type 3 shows the diamond price unless a video unlock exists for the material id, in
            // which case both indicators stay hidden.
            if (FreeColorStore.getInstance().hasUnlockedVideo(material.id + "")) {
            } else {
                diamondText.setText(material.unlockNumber + "");
                diamondText.setVisibility(VISIBLE);
                int selfDiamond = DiamondWallet.getInstance().getDiamondCount();
                // The label style compares the price with the wallet. For example, unlockNumber 30
                // against 20 diamonds takes the first colour and background, while 20 against 20
                // takes the second.
                if (material.unlockNumber > selfDiamond) {
                    diamondText.setTextColor(Color.parseColor("#B3B3B3"));
                    diamondText.setBackgroundResource(R.mipmap.zx01418381063);
                } else {
                    diamondText.setTextColor(Color.parseColor("#FF5EBB"));
                    diamondText.setBackgroundResource(R.mipmap.zx1451332155);
                }
            }
        }
    }

    /**
     * Shows the badge only when pushDay is above 1 and equals getLaunchDays. For example, pushDay
     * 3 shows when getLaunchDays returns 3, and pushDay 0 or 1 never shows.
     */
    public void updateNewBadge(MaterialEntity material) {
        View newIv = findViewById(R.id.new_iv);

        if(this.onlyShowCover) {
            newIv.setVisibility(GONE);
            return;
        }

        if (material.pushDay > 1) {
            int appStartDay = LaunchStats.getInstance().getLaunchDays(BaseApp.app());
            if (material.pushDay == appStartDay) {
                newIv.setVisibility(VISIBLE);
                return;
            }
        }
        newIv.setVisibility(GONE);
    }

    public void hideFlame() {
        if (flameView != null)
            flameView.setVisibility(GONE);
    }

    public void initAttrs(Context context, AttributeSet attributeSet) {
        // Reads scale_value with default 0 and only_show_corver with default false, then recycles
        // the TypedArray before inflating, once its values have been copied into fields.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.thumbnaoCpver);
        scaleValue = typedArray.getFloat(R.styleable.thumbnaoCpver_scale_value, 0);
        onlyShowCover = typedArray.getBoolean(R.styleable.thumbnaoCpver_only_show_corver, false);

        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.zx0705416980, this, true);

        coverLayout = findViewById(R.id.cover_rl);
        customItemView = findViewById(R.id.custom_item_view);
        findFlameView();
        findLockViews();

        // Added last, so the decal view lies over all inflated children and fills this view.
        this.decalView = new DecalStickerView(context);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(this.decalView, layoutParams);
    }

    public void findFlameView() {
        if (this.flameView == null) {
            this.flameView = findViewById(R.id.iv_flame);
        }
    }

    /**
     * Returns null only when no decal view exists.
     */
    public List<DecalStickerView.DecalItem> getDecalData() {
        if (this.decalView != null) return this.decalView.getData();
        return null;
    }

    public final void findLockViews() {
        if (this.lockView == null)
            this.lockView = findViewById(R.id.lock_iv);
        if (this.diamondText == null)
            this.diamondText = findViewById(R.id.diam_tv);
    }

    /**
     * Binds with the saved decal and with loadCoverImg false, so the cover uses its regular file
     * order and shows the top image.
     */
    public void bind(MaterialEntity material, DrawRecord item, Integer width, Integer height) {

        bindAll(material, item, width, height, true, false);

    }

    /**
     * loadCoverImg is passed to CoverImageView as excludeCoverImg; when the allInfoJinduPath file
     * exists, that file is chosen and the top image is hidden. With loadDecalView false the method
     * returns before the decal lookup, and a null item or an empty ColorDrawId also skips it.
     */
    public void bindAll(MaterialEntity material, DrawRecord item, Integer width, Integer height,boolean loadDecalView,boolean loadCoverImg) {

        this.customItemView.bindCoverFull(material, item, width, height, loadCoverImg);
        this.customItemView.setTag(material.id);

        bindImage(material, item);

        updateLock(material);

        if (!loadDecalView) {
            return;
        }
        if (item != null && !TextUtils.isEmpty(item.ColorDrawId)) {
            ColorSaveInfo userDecal = FreeColorStore.getInstance().getDecal(item.ColorDrawId);
            if (userDecal != null && this.decalView != null) {
                this.decalView.setUserItemDecal(userDecal);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Runs the resize once, and only when cover_rl was found and scale_value is positive. For
        // example, a 300 × 400 view with scale 0.8 gives cover_rl 240 × 320, truncated toward
        // zero.
        if (!this.needsResize || this.coverLayout == null || scaleValue <= 0) return;
        this.needsResize = false;
        int width = getWidth();
        int height = getHeight();
        ViewGroup.LayoutParams layoutParams = this.coverLayout.getLayoutParams();
        layoutParams.width = (int) (width * this.scaleValue);
        layoutParams.height = (int) (height * this.scaleValue);
        this.coverLayout.setLayoutParams(layoutParams);
    }
}
