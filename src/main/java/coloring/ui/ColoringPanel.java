/*
 * Runs a decal-editing screen. The user picks materials from a two-row horizontal grid and places
 * them as decals on a switchable background. The screen can zoom, clear or save the result, and
 * plays two one-time guide animations whose "shown" flags are persisted. onInit subscribes to
 * EventBus and wires the views, onRefresh reloads the guide flags and the materials, and onRelease
 * stops the animations, resets the decal view and unsubscribes. Decal changes reported by the
 * DecalView feed back into the adapter's grey states and the delete button's visibility.
 */
package coloring.ui;

import app.ads.ResultCallback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AdManager;
import app.dialog2.ConfirmDialog2;
import app.dialog2.CoverDialog;
import app.material.MaterialManager;
import app.task.PrefsStore;
import app.task.ToastUtil;
import app.util.ClickThrottle;
import app.util.DensityUtil;
import app.util.NavRouter;
import app.util.UiHelper;
import app.util.WallpaperComposer;

import panel.BasePanel;

import com.app.newziyou.R;
import com.app.newziyou.views.FreeColorRectItemDecoration;
import com.app.newziyou.views.SafeLottieView;
import com.model.base.BaseApp;
import com.quarevio.eivw.DecalView;
import com.quarevio.eivw.NumberColorDecalView;
import com.quarevio.etpadar.NumberColorCreateAdapter;
import com.sabe.tada.bean.MaterialEntity;

import java.util.ArrayList;
import java.util.List;

import app.analytics.Analytics;
import data.RefreshEvent2;
import config.AppConfig;
import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColoringPanel extends BasePanel<View> {

    public RecyclerView rv_category;
    public DecalView ccv_create;
    public NumberColorCreateAdapter adapter;
    public ImageView iv_delete, iv_right, iv_left, iv_scale;
    public FrameLayout diy_lottie_two, diy_lottie_one;
    public ImageView back_iv;
    public SafeLottieView diyAnimationView, diyAnimationViewTwo;
    /**
     * True once a guide step has been shown; read from preferences in onRefresh and set in
     * playGuildAnimation.
     */
    public boolean guild_one_view, guild_two_view;
    /**
     * Starts true; the scale button and the decal view's scale callback both change it, and
     * updateScaleIcon reads it.
     */
    public boolean isScaleChecked = true;
    public UnlockPrefs model;

    public ColoringPanel(Handler handler, String name, UnlockPrefs model) {
        super(handler, name);
        this.model = model;
    }

    /**
     * Linear scan that returns true at the first element whose id equals the entity's id by ==; an
     * empty list gives false, and a null list throws NullPointerException from the for-each.
     */
    public boolean containsEntity(MaterialEntity entity, List<MaterialEntity> list) {
        for (MaterialEntity material : list) {
            if (entity.id == material.id) return true;
        }
        return false;
    }

    public final void initScaleAndButtons() {
        ccv_create = (DecalView) findView(R.id.color_create_image);
        iv_delete = (ImageView) findView(R.id.iv_delete);
        iv_scale = (ImageView) findView(R.id.iv_scale);
        // updateScaleIcon runs before the flip, so it applies the old value: with isScaleChecked
        // true it calls setZoomed(true), shows zx378928662, and only then the flag becomes false.
        iv_scale.setOnClickListener(view -> {
            if (ClickThrottle.isRapidClick()) return;
            UiHelper.playClickSound();
            updateScaleIcon(true);
            isScaleChecked = !isScaleChecked;
        });
        ccv_create.setBackgroundData(model.getBackgroundList(), model.background);
        refreshDeleteButton();
        // The adapter may still be null here because initCategoryList creates it after this
        // method, hence the null guard before clearing the grey state for the reported category.
        ccv_create.bindDecalCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String category) {
                if (!isAlive() || adapter == null) return;
                adapter.clearGreyById(category);
                refreshDeleteButton();
            }
        });
        // Only a real change is applied. updateScaleIcon(false) maps icons the opposite way to the
        // user path, so the final state f shows the same icon either way: f ? zx01137869389 :
        // zx378928662.
        ccv_create.setScaleCallBack(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean scaleOpen) {
                if (!isAlive()) return;
                if (isScaleChecked != scaleOpen) {
                    isScaleChecked = scaleOpen;
                    updateScaleIcon(false);
                }
            }
        });

        iv_right = (ImageView) findView(R.id.iv_right);
        iv_right.setOnClickListener(view -> {
            if (ClickThrottle.isRapidClick()) return;
            UiHelper.playClickSound();
            flipDecal(true);
        });

        iv_left = (ImageView) findView(R.id.iv_left);
        iv_left.setOnClickListener(view -> {
            if (ClickThrottle.isRapidClick()) return;
            UiHelper.playClickSound();
            flipDecal(false);
        });
    }

    public final void initContainers() {
        diy_lottie_two = (FrameLayout) findView(R.id.diy_lottie_two);
        diy_lottie_one = (FrameLayout) findView(R.id.diy_lottie_one);
    }

    public final void initCategoryList() {
        rv_category = (RecyclerView) findView(R.id.rv_category);
        adapter = new NumberColorCreateAdapter(new ArrayList<>());
        rv_category.setAdapter(adapter);
        // Adds 9dp of left and top spacing around each grid item.
        rv_category.addItemDecoration(new FreeColorRectItemDecoration(new Rect(DensityUtil.dp2px(9.0F), DensityUtil.dp2px(9.0F), 0, 0)));
        // Two rows laid out horizontally, so the grid scrolls sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(BaseApp.app(), 2, GridLayoutManager.HORIZONTAL, false);
        rv_category.setLayoutManager(layoutManager);
        adapter.setListener(new NumberColorCreateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MaterialEntity entity) {
                if (!isAlive() || entity == null || ccv_create == null) return;
                // Any colorStatus other than 2 blocks placement: with hasGroupFour a toast reports
                // the material's position, otherwise a cover dialog opens for the entity.
                if (entity.colorStatus != 2) {
                    if (MaterialManager.getInstance().hasGroupFour()) {
                        int position = MaterialManager.getInstance().getMaterialPosition(entity);
                        ToastUtil.getInstance().showShort(BaseApp.app(), BaseApp.app().getString(R.string.number_string_27, position));
                        return;
                    }
                    CoverDialog.showCover(BaseApp.getActivity(), entity);
                    return;
                }
                // When hasDecal reports true, the delete button is re-evaluated and the tapped
                // item is greyed.
                if (ccv_create.hasDecal(entity)) {
                    refreshDeleteButton();
                    adapter.setGrey(entity);
                }
                // The first item tap ends guide step one and starts step two if it has not been
                // shown yet.
                if (guild_one_view) stopGuildAnimation(1);
                if (!guild_two_view) playGuildAnimation(2);
            }
        });
        // Captured once at setup; the save click passes this same list reference rather than
        // re-reading it on each click.
        List<NumberColorDecalView.StickerItem> decalData = ccv_create.getDecalData();
        findView(R.id.iv_down).setOnClickListener(view -> {
            if (ClickThrottle.isRapidClick() || ccv_create == null) return;
            Analytics.logEvent("stickerGameFinish", "saveStickerPuzzle");
            UiHelper.playClickSound();
            // Saves using the background currently shown and the decal view's present pixel size.
            WallpaperComposer.saveCroppedToGallery(ccv_create.getCurrentUseBgPath(), ccv_create.getWidth(), ccv_create.getHeight(), decalData);
        });
        back_iv = (ImageView) findView(R.id.back_iv);
        back_iv.setOnClickListener(view -> {
            if (ClickThrottle.isRapidClick()) return;
            // Shows an ad first; navigation back follows after a 300 ms delay on the panel's
            // handler.
            onBackClicked();
            UiHelper.playClickSound();
        });
        // iv_delete is assigned in initScaleAndButtons, which must run before this method or this
        // call throws.
        iv_delete.setOnClickListener(view -> {
            if (ClickThrottle.isRapidClick()) return;
            UiHelper.playClickSound();
            ConfirmDialog2.showConfirm(BaseApp.getActivity(), new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean isConfirm) {
                    // Cancelling or a dead panel leaves both the decals and the grey states
                    // untouched.
                    if (!isAlive() || !isConfirm) return;
                    if (ccv_create != null) {
                        ccv_create.clearDecals();
                        iv_delete.setVisibility(View.GONE);
                    }
                    // Clearing grey states makes every material look selectable again, matching
                    // the now empty canvas.
                    if (adapter != null) adapter.clearGreyStates();
                }
            });
        });
    }

    /**
     * Hides the delete button when the decal list is null or empty and shows it otherwise.
     */
    public void refreshDeleteButton() {
        if (!isAlive() || ccv_create == null || iv_delete == null) return;
        List<NumberColorDecalView.StickerItem> decalData = ccv_create.getDecalData();
        if (decalData == null || decalData.isEmpty()) {
            iv_delete.setVisibility(View.GONE);
        } else {
            iv_delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With animations disabled nothing runs, so neither flag is set nor persisted and the guide is
     * offered again on the next refresh.
     */
    public void playGuildAnimation(int stepIndex) {
        if (!AppConfig.animEnabled) return;
        if (stepIndex == 1) {
            diyAnimationView = createAnimationView("lottile/create_guild.json");
            diy_lottie_one.setVisibility(View.VISIBLE);
            // Step one loops until stopGuildAnimation cancels it when the user taps an item.
            diyAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            diy_lottie_one.addView(diyAnimationView);
            diyAnimationView.playAnimation();
            diyAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (isAlive()) {
                        diyAnimationView.setVisibility(View.GONE);
                        diy_lottie_one.setVisibility(View.GONE);
                    }
                }
            });
            // Persisting the flag keeps onRefresh from replaying this step.
            PrefsStore.getInstance().putBoolean("SP_KEY_CREATE_PROGRESS_GUILD_ONE", true);
            guild_one_view = true;
        } else {
            diyAnimationViewTwo = createAnimationView("lottile/diy2.json");
            // A repeat count of 3 means the animation plays four times in total before it ends and
            // hides its container.
            diyAnimationViewTwo.setRepeatCount(3);
            diy_lottie_two.setVisibility(View.VISIBLE);
            diy_lottie_two.addView(diyAnimationViewTwo);
            diyAnimationViewTwo.playAnimation();
            diyAnimationViewTwo.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (isAlive()) {
                        diyAnimationViewTwo.setVisibility(View.GONE);
                        diy_lottie_two.setVisibility(View.GONE);
                    }
                }
            });
            PrefsStore.getInstance().putBoolean("SP_KEY_CREATE_PROGRESS_GUILD_TWO", true);
            guild_two_view = true;
        }
    }

    // Greys out the materials already used by the current background
    public void markGreyItems(List<MaterialEntity> entities) {
        // With no background materials, the showGrey values already on the entities are left
        // unchanged.
        if (entities == null || entities.isEmpty()) return;
        if (model.background == null || model.background.getMaterialEntities() == null || model.background.getMaterialEntities().isEmpty()) return;
        for (MaterialEntity entity : entities) {
            entity.showGrey = containsEntity(entity, model.background.getMaterialEntities());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent2 event) {
        if (!isAlive()) return;
        // Only marks all guides done if step two has been shown; the event's contents are not
        // read.
        if (guild_two_view && event != null) {
            stopGuildAnimation(2);
            AppConfig.allGuildsDone = true;
        }
    }

    public void onBackClicked() {
        AdManager.getInstance().showAd(BaseApp.getActivity(), "szcoloring", "back");
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NavRouter.navigateBack();
            }
        }, 300);
    }

    /**
     * Does nothing unless the chosen step's view exists and is still animating.
     */
    public void stopGuildAnimation(int stepIndex) {
        if (!isAlive()) return;
        if (stepIndex == 1 && diyAnimationView != null && diyAnimationView.isAnimating()) {
            diyAnimationView.cancelAnimation();
            diyAnimationView.setVisibility(View.GONE);
            diy_lottie_one.setVisibility(View.GONE);
        } else if (stepIndex == 2 && diyAnimationViewTwo != null && diyAnimationViewTwo.isAnimating()) {
            diyAnimationViewTwo.cancelAnimation();
            diyAnimationViewTwo.setVisibility(View.GONE);
            diy_lottie_two.setVisibility(View.GONE);
        }
    }

    public void flipDecal(boolean isNext) {
        if (ccv_create == null) return;
        ccv_create.switchBackground(isNext);
    }

    public void updateScaleIcon(boolean fromUser) {
        if (ccv_create == null) return;
        if (fromUser) {
            ccv_create.setZoomed(isScaleChecked);
            // The icon shown here is for the value before the caller toggles the flag.
            iv_scale.setImageResource(isScaleChecked ? R.mipmap.zx378928662 : R.mipmap.zx01137869389);
        } else {
            iv_scale.setImageResource(isScaleChecked ? R.mipmap.zx01137869389 : R.mipmap.zx378928662);
        }
    }

    /**
     * Builds a view that fills its FrameLayout parent and restarts from the beginning on each
     * repeat; the caller adds it and starts playback.
     */
    public final SafeLottieView createAnimationView(String assetPath) {
        SafeLottieView animationView = new SafeLottieView(BaseApp.getActivity());
        animationView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animationView.setAnimation(assetPath);
        animationView.setRepeatMode(ValueAnimator.RESTART);
        return animationView;
    }

    @Override
    public void onInit() {
        // Registered before the views are wired; onRelease unregisters so events stop reaching a
        // released panel.
        EventBus.getDefault().register(this);
        // Order matters: initScaleAndButtons sets ccv_create and iv_delete, which initCategoryList
        // uses.
        initScaleAndButtons();
        initCategoryList();
        initContainers();
        Analytics.logPage("stickerGame");
    }

    @Override
    public void onRelease() {
        // Both guide steps are stopped before the decal view is reset.
        stopGuildAnimation(1);
        stopGuildAnimation(2);
        if (ccv_create != null) ccv_create.resetDecalView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Both flags default to false, so on first use both guides are pending.
        guild_one_view = PrefsStore.getInstance().getBoolean("SP_KEY_CREATE_PROGRESS_GUILD_ONE", false);
        guild_two_view = PrefsStore.getInstance().getBoolean("SP_KEY_CREATE_PROGRESS_GUILD_TWO", false);
        // Only true when both steps have been shown.
        AppConfig.allGuildsDone = guild_one_view && guild_two_view;
        if (!guild_one_view) playGuildAnimation(1);
        // Materials load asynchronously; each result is grey-marked against the current background
        // before the adapter receives it, and results arriving after release are dropped.
        model.loadMaterials(new ResultCallback<List<MaterialEntity>>() {
            @Override
            public void onResult(List<MaterialEntity> entities) {
                if (!isAlive() || entities == null || adapter == null) return;
                markGreyItems(entities);
                adapter.setItems(entities);
            }
        });
    }
}
