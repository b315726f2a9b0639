/*
 * Shows one material group page: a header with cover, title, description and count whose toolbar
 * changes when the app bar collapses, a material list run by AlbumListController, and an
 * unlock-all button. onBind builds these and registers with EventBus, and onUnbind unregisters and
 * releases the list. Each onResume reloads the group through pageInfo and restores items with the
 * list state that onPause saved into pageInfo.listState. Unlock events refresh the list and can
 * hide the button.
 */
package app.diy;

import android.view.View;

import app.assets.FreeColorStore;
import app.assets.PurchaseManager;
import app.ads.ResultCallback;
import data.UnlockEvent;
import app.loader.AlbumListController;
import app.model.PageInfo;
import app.util.ClickThrottle;
import app.util.CommentHelper;
import app.util.ImageLoader;
import app.util.NavRouter;
import app.util.RemoteConfig;
import app.util.ResourceDownloader;
import app.util.UiHelper;

import com.app.newziyou.R;
import com.app.newziyou.databinding.Zx1178595531Binding;
import com.google.android.material.appbar.AppBarLayout;
import com.sabe.tada.bean.MaterialGroup;

import me.jingbin.library.AppBarStateChangeListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class MaterialDetailFragment
        extends BaseBindingPresenter<Zx1178595531Binding> {



    /**
     * Page data. listState is written in onPause and read back in onResume.
     */
    public PageInfo pageInfo;

    /**
     * Created in onBind by setupMaterialList. onResume's delayed restore uses it without a null
     * check, so onBind must have run first.
     */
    public AlbumListController materialAdapter;





    public MaterialDetailFragment(PageInfo info) {
        this.pageInfo = info;
    }

    @Override
    public void onBind() {
        super.onBind();
        // Paired with unregister in onUnbind. Without this registration, onUnlockEvent is never
        // delivered.
        EventBus.getDefault().register(this);

        setupHeader();

        setupMaterialList();


        setupUnlockButton();

        // The comment prompt runs 300 ms after bind, and only if the page is still bound.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBound() == false) {
                    return;
                }
                CommentHelper.promptCommentIfFinished();
            }
        }, 300);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);

        if (materialAdapter != null){
            materialAdapter.onRelease();
            materialAdapter.markLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageInfo.loadMaterials(new ResultCallback<MaterialGroup>() {
            @Override
            public void onResult(MaterialGroup loadMaterialsResp) {
                // A null group, or one with no materials, leaves the list as it was.
                if (isBound() == false) {
                    return;
                }
                if (loadMaterialsResp == null) {
                    return;
                }
                if (loadMaterialsResp.materialInfoDOList == null || loadMaterialsResp.materialInfoDOList.isEmpty()) {
                    return;
                }
                // The restore waits 200 ms, rechecks binding and applies the state that onPause
                // stored.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isBound() == false) {
                            return;
                        }
                        materialAdapter.restoreItems(loadMaterialsResp.materialInfoDOList, pageInfo.listState);
                    }
                }, 200);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving the state into pageInfo lets the next onResume restore it.
        if (materialAdapter != null){
            materialAdapter.onShow();
            pageInfo.listState = materialAdapter.saveState();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (materialAdapter != null) {
            materialAdapter.onHide();
        }
    }


    /**
     * Navigates back from this page's root view. The collapsed toolbar's back button calls it.
     */
    public void refreshLayout(){
        NavRouter.navigateBackFromView(binding.getRoot());
    }


    public final void setupUnlockButton() {
        // The button shows only when this picture maps to a product id, remote config enables it,
        // and FreeColorStore does not report that sku as available.
        String productId = PurchaseManager.getInstance()
                .getProductIdByCode(pageInfo.pictureId);

        boolean adminConfigSetUnlockBtn = RemoteConfig.isEnabledAlways();

        if(productId == null || !adminConfigSetUnlockBtn){
            binding.unlockAllBtn.setVisibility(View.GONE);
            return;
        }
        if (FreeColorStore.getInstance().isSkuAvailable(productId)) {
            binding.unlockAllBtn.setVisibility(View.GONE);
        } else {
            binding.unlockAllBtn.setVisibility(View.VISIBLE);
            binding.unlockAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isRapidClick()) {
                        return;
                    }
                    UiHelper.playClickSound();
                    // Rapid repeat clicks are dropped. The request carries the product id, picture
                    // id and count.
                    NavRouter.requestUnlock(null, productId, pageInfo.pictureId, pageInfo.count, true, null);
                }
            });
        }
    }



    public void setupMaterialList() {

        // The list is tagged with a fixed key and the page title, and no load-more listener is
        // set.
        materialAdapter = new AlbumListController("unlock_materia", pageInfo.title);
        materialAdapter.bindRecyclerView(binding.rvCategory);

        materialAdapter.onResume();

        materialAdapter.setOnLoadMoreListener(null);
    }



    /**
     * Delivered on the main thread. Every unlock event refreshes the list, but the button hides
     * only for this page's product id or one fixed all-pictures label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnlockEvent(UnlockEvent event) {
        if(materialAdapter != null){
            materialAdapter.notifyAdapter();
        }
        if (event.label.equals(PurchaseManager.getInstance().getProductIdByCode(pageInfo.pictureId))
        || "art.games.color.princess.coloring.allpictures".equals(event.label)){
            binding.unlockAllBtn.setVisibility(View.GONE);
        }
    }

    public void setupHeader(){
        String coverUrl = ResourceDownloader.resolveUrl(pageInfo.coverUrl);
        ImageLoader.display(binding.coverIv, coverUrl);
        binding.appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // When collapsed, the toolbar gets a color, the cover is hidden and the small
                // title is shown. Any other state reverses all three.
                if (state == State.COLLAPSED) {
                    binding.toolBar.setBackgroundResource(R.color.free_color_8);
                    binding.coverIv.setVisibility(View.INVISIBLE);
                    binding.titleTopTv.setVisibility(View.VISIBLE);
                } else {
                    binding.toolBar.setBackgroundResource(R.color.trans);
                    binding.coverIv.setVisibility(View.VISIBLE);
                    binding.titleTopTv.setVisibility(View.GONE);
                }
            }
        });

        // The count is joined with an empty string so setText receives text.
        binding.countTv.setText(pageInfo.count + "");
        binding.titleTv.setText(pageInfo.title);
        binding.desTv.setText(pageInfo.description);
        binding.titleTopTv.setText(pageInfo.title);
        binding.titleTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                UiHelper.playClickSound();
                refreshLayout();
            }
        });
    }
}
