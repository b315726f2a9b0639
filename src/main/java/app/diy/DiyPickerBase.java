/*
 * Drives a picker panel with two four-column grids, one of stickers and one of frames, plus four
 * tab buttons that each fill the sticker grid from a different source. onBind runs initViews,
 * which sets up the grids, the sticker adapter and the tab listeners, so the other methods assume
 * binding and stickerAdapter already exist. A tab click starts an asynchronous load, restyles the
 * tabs through selectTab and shows the sticker grid. Each load callback filters the shared
 * stickers list and hands it to the adapter with a type code from 1 to 4. bindCategory loads the
 * first tab and builds the frame list for one drawing, whose clicks persist the chosen frame in
 * FreeColorStore; subclasses receive final choices through onStickerSelected and onFrameSelected.
 */
package app.diy;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DecalInfo;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.databinding.Zx0925693970Binding;
import com.app.newziyou.adapter.FreeColorFlameSelectAdapter;
import com.app.newziyou.adapter.StickerAdapter;
import com.app.newziyou.views.FreeColorRectItemTopDecoration;
import com.model.base.BaseApp;
import com.sabe.tada.bean.MaterialEntity;

import app.assets.FlameManager;
import app.assets.FlameRepository;
import app.assets.FreeColorStore;
import app.assets.TextItemLoader;
import app.util.ClickThrottle;
import app.util.DensityUtil;
import app.util.UiHelper;
import app.analytics.Analytics;

import java.util.ArrayList;

public abstract class DiyPickerBase extends BaseBindingPresenter<Zx0925693970Binding> {
    /**
     * Tab padding in pixels, filled in initViews from 10dp horizontal by 6dp vertical for
     * unselected tabs and 12dp by 3dp for the selected one; all four stay zero until onBind has
     * run.
     */
    public int paddingH;
    public int paddingV;
    public int selectedPaddingH;
    public int selectedPaddingV;
    /**
     * Index of the highlighted tab, 0 to 3 in the order ivJewelry, ivGoods, ivDecorate, ivWenzi.
     */
    public int currentTab = 0;
    public StickerAdapter stickerAdapter;
    /**
     * Backing list of the sticker grid; the load callbacks clear and refill this same instance
     * instead of assigning a new one.
     */
    public ArrayList<DecalInfo> stickers;
    /**
     * Frames for the current drawing; recreated by each setupFrameList call and only appended to
     * when the repository answers.
     */
    public ArrayList<DecalInfo> frames;
    public FreeColorFlameSelectAdapter frameAdapter;
    /**
     * Frame highlighted in the frame grid, first read from FreeColorStore and then replaced on
     * each accepted click.
     */
    public DecalInfo selectedFrame;

    public void showStickerGrid() {
        binding.tiezhiRv.setVisibility(View.VISIBLE);
        binding.huakuangRv.setVisibility(View.GONE);
    }

    /**
     * Highlights one tab button and dims the other three by swapping icon, background and padding.
     * With switchFrame true, an earlier tab other than the first wins over tabIndex: currentTab 2
     * with tabIndex 0 stays on tab 2, while currentTab 0 accepts tabIndex. A call after unbind
     * returns at once and leaves currentTab untouched.
     */
    public void selectTab(int tabIndex, boolean switchFrame) {
        if(!isBound()){
            return;
        }
        // Keep the tab already chosen unless it is the first one
        if (switchFrame) {
            if (currentTab != 0) {
                tabIndex = currentTab;
            }
        }
        currentTab = tabIndex;
        // Each button compares tabIndex with its own index, so a value from 0 to 3 selects exactly
        // one: with tabIndex 2 only ivDecorate gets 12dp by 3dp padding and the other three get
        // 10dp by 6dp; any other value leaves all four unselected.
        binding.ivJewelry.setImageResource(tabIndex == 0 ? R.mipmap.zx989662598 : R.mipmap.zx0859226444);
        binding.ivJewelry.setBackgroundResource(tabIndex == 0 ? R.drawable.zx1927214678 : R.drawable.zx02036246199);
        binding.ivJewelry.setPadding(tabIndex == 0 ? selectedPaddingH : paddingH, tabIndex == 0 ? selectedPaddingV : paddingV, tabIndex == 0 ? selectedPaddingH : paddingH, tabIndex == 0 ? selectedPaddingV : paddingV);

        binding.ivGoods.setImageResource(tabIndex == 1 ? R.mipmap.zx01549802926 : R.mipmap.zx896275328);
        binding.ivGoods.setBackgroundResource(tabIndex == 1 ? R.drawable.zx1927214678 : R.drawable.zx02036246199);
        binding.ivGoods.setPadding(tabIndex == 1 ? selectedPaddingH : paddingH, tabIndex == 1 ? selectedPaddingV : paddingV, tabIndex == 1 ? selectedPaddingH : paddingH, tabIndex == 1 ? selectedPaddingV : paddingV);

        binding.ivDecorate.setImageResource(tabIndex == 2 ? R.mipmap.zx1333852719 : R.mipmap.zx0515036323);
        binding.ivDecorate.setBackgroundResource(tabIndex == 2 ? R.drawable.zx1927214678 : R.drawable.zx02036246199);
        binding.ivDecorate.setPadding(tabIndex == 2 ? selectedPaddingH : paddingH, tabIndex == 2 ? selectedPaddingV : paddingV, tabIndex == 2 ? selectedPaddingH : paddingH, tabIndex == 2 ? selectedPaddingV : paddingV);

        binding.ivWenzi.setImageResource(tabIndex == 3 ? R.mipmap.zx1800146325 : R.mipmap.zx048742717);
        binding.ivWenzi.setBackgroundResource(tabIndex == 3 ? R.drawable.zx1927214678 : R.drawable.zx02036246199);
        binding.ivWenzi.setPadding(tabIndex == 3 ? selectedPaddingH : paddingH, tabIndex == 3 ? selectedPaddingV : paddingV, tabIndex == 3 ? selectedPaddingH : paddingH, tabIndex == 3 ? selectedPaddingV : paddingV);
    }

    public void hideGrids() {
        binding.tiezhiRv.setVisibility(View.GONE);
        binding.huakuangRv.setVisibility(View.GONE);
    }

    /**
     * Gives the sticker grid a fresh empty list and an adapter in type 1; it must run before
     * loadStickersAll, which uses stickerAdapter without a null check.
     */
    public final void initStickerAdapter() {
        stickers = new ArrayList<>();
        stickerAdapter = new StickerAdapter(1, stickers);
        binding.tiezhiRv.setAdapter(stickerAdapter);
    }

    /**
     * Converts the padding sizes to pixels, wires the four tabs and gives both grids four-column
     * vertical layouts with 5dp spacing. Every tab listener keeps the same order: drop rapid
     * repeat clicks, start that tab's load, restyle the tabs, show the sticker grid and play the
     * click sound; the list itself arrives later through the matching callback.
     */
    public final void initViews() {
        selectedPaddingH = DensityUtil.dp2px(12.0F);
        paddingH = DensityUtil.dp2px(10.0F);
        paddingV = DensityUtil.dp2px(6.0F);
        selectedPaddingV = DensityUtil.dp2px(3.0F);
        binding.ivJewelry.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            if (stickers == null) {
                stickers = new ArrayList<>();
            }
            loadStickersAll();
            selectTab(0, false);
            showStickerGridForTab(0);
            UiHelper.playClickSound();
        });
        binding.ivGoods.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            if (stickers == null) {
                stickers = new ArrayList<>();
            }
            loadStickersNew();
            selectTab(1, false);
            showStickerGridForTab(1);
            UiHelper.playClickSound();
        });
        binding.ivDecorate.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            if (stickers == null) {
                stickers = new ArrayList<>();
            }
            loadStickersHot();
            selectTab(2, false);
            showStickerGridForTab(2);
            UiHelper.playClickSound();
        });
        binding.ivWenzi.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            if (stickers == null) {
                stickers = new ArrayList<>();
            }
            loadStickersMine();
            selectTab(3, false);
            showStickerGrid();
            UiHelper.playClickSound();
        });
        binding.huakuangRv.setLayoutManager(new GridLayoutManager(BaseApp.app(), 4, RecyclerView.VERTICAL, false));
        binding.huakuangRv.addItemDecoration(new FreeColorRectItemTopDecoration(DensityUtil.dp2px(5.0F), DensityUtil.dp2px(5.0F)));
        binding.tiezhiRv.setLayoutManager(new GridLayoutManager(BaseApp.app(), 4, RecyclerView.VERTICAL, false));
        binding.tiezhiRv.addItemDecoration(new FreeColorRectItemTopDecoration(DensityUtil.dp2px(5.0F), DensityUtil.dp2px(5.0F)));
        initStickerAdapter();

    }


    @Override
    public void onBind() {
        // Views are only set up once the binding exists, so the loaders and bindCategory depend on
        // a prior bind.
        super.onBind();
        initViews();
    }

    /**
     * Takes a tab index but shows the sticker grid the same way for every tab.
     */
    public void showStickerGridForTab(int tabIndex) {

        binding.tiezhiRv.setVisibility(View.VISIBLE);
        binding.huakuangRv.setVisibility(View.GONE);


    }

    /**
     * Called when a shown sticker is clicked, after its row has been redrawn.
     */
    public abstract void onStickerSelected(DecalInfo sticker);
    /**
     * Called with the frame that has just been saved for the drawing.
     */
    public abstract void onFrameSelected(DecalInfo frame);

    /**
     * Entry point for one category and drawing: loads the first sticker source, which also
     * installs the sticker click listener, then builds the frame grid.
     */
    public void bindCategory(MaterialEntity category, DrawRecord colorDraw,int position){
        loadStickersAll();
        setupFrameList(category, colorDraw);


    }

    /**
     * Rebuilds the frame grid for one drawing. If category or colorDraw is null it returns before
     * touching anything, so frames and frameAdapter keep their earlier values. Otherwise the
     * stored choice is read and the adapter is built around a new empty list, which
     * onFrameListLoaded fills later.
     */
    public final void setupFrameList(MaterialEntity category, DrawRecord colorDraw) {
        if (category == null || colorDraw == null) {
            return;
        }


        selectedFrame = FreeColorStore.getInstance().getSelectedFlame(colorDraw.ColorDrawId);

        frames = new ArrayList<>();
        frameAdapter = new FreeColorFlameSelectAdapter(frames, colorDraw);

        frameAdapter.setItemClickCallback(new app.ads.ResultCallback<DecalInfo>() {
            @Override
            public void onResult(DecalInfo value) {
                onFrameClicked(colorDraw,value);

            }
        });
        binding.huakuangRv.setAdapter(frameAdapter);

        app.ads.ResultCallback<ArrayList<DecalInfo>> callback = (result) -> {
            onFrameListLoaded(result);
        };

        // Wallpaper categories get only the repository's visible items; every other category gets
        // the raw list.
        if(UiHelper.isWallpaper(category)){
            FlameRepository.getInstance().loadVisibleItems(callback);
        }
        else{
            FlameRepository.getInstance().loadItemsRaw(callback);
        }
    }

    /**
     * Ignores frames that are not in the current list. For a listed frame it redraws the clicked
     * row, then the row of the old selectedFrame before that field is overwritten, since
     * afterwards the old index can no longer be looked up; the choice is then saved under the
     * drawing's ColorDrawId and passed to onFrameSelected.
     */
    public void onFrameClicked(DrawRecord colorDraw,DecalInfo frame) {
        int index = frames.indexOf(frame);
        if (index >= 0) {

            Analytics.logEvent("diyFrame", "frame", "frame" + frame.getName());

            frameAdapter.setSelectedId(frame.getUId());
            frameAdapter.notifyItemChanged(index);

            // Notify the previously selected item
            frameAdapter.notifyItemChanged(frames.indexOf(selectedFrame));
            selectedFrame = frame;
            FreeColorStore.getInstance().saveFlameComposition(colorDraw.ColorDrawId, frame.getUId());
            frameAdapter.setSelectedId(selectedFrame.getUId());
            onFrameSelected(frame);

        }
    }

    /**
     * Runs asynchronously, so it stops if the view was unbound meanwhile or the result is null. It
     * appends non-null, non-hidden items without clearing frames first, relying on setupFrameList
     * having just created the list.
     */
    private void onFrameListLoaded(ArrayList<DecalInfo> result) {
        if(!isBound()){
            return;
        }
        if (result == null) {
            return;
        }
        for (DecalInfo item : result) {
            if (item != null && !item.isHid()) {
                frames.add(item);
            }
        }
        frameAdapter.notifyDataSetChanged();
    }

    public void showFrameGrid() {
        // Show the frame grid in place of the sticker grid
        binding.tiezhiRv.setVisibility(View.GONE);
        binding.huakuangRv.setVisibility(View.VISIBLE);
    }


    /**
     * Callback of the first tab: replaces the sticker list with the non-null, non-hidden items and
     * hands it to the adapter as type 1.
     */
    private void onStickerListLoaded(ArrayList<DecalInfo> result) {
        if(!isBound()){
            return;
        }


        if (result == null) {
            return;
        }

        stickers.clear();

        for (DecalInfo sticker : result) {
            if (sticker != null && !sticker.isHid()) {
                stickers.add(sticker);
            }
            // The loading flag is cleared on every non-null item, hidden ones included, so items
            // left out of the grid do not stay marked as loading.
            if(sticker != null && sticker.isLoading()){
                sticker.setLoading(false);
            }
        }


        if (stickerAdapter != null) {
            stickerAdapter.setData(1, stickers);
        }


    }

    /**
     * The sticker click listener is installed only here, which bindCategory and the first tab both
     * reach. Clicks on locked items are not passed to onStickerClicked, yet the whole grid is
     * redrawn after any click.
     */
    public final void loadStickersAll() {
        stickerAdapter.setOnItemClickListener(new StickerAdapter.OnStickerSelectedListener() {
            @Override
            public void onSelected(int type, DecalInfo item) {
                if(FreeColorStore.getInstance().isItemUnlocked(item)){
                    onStickerClicked(type, item);
                }

                if(stickerAdapter != null) {
                    stickerAdapter.notifyDataSetChanged();
                }
            }
        });
        FlameManager.getInstance().loadAllFlames(list -> onStickerListLoaded(list));
    }

    /**
     * Third tab: the paid list arrives in onStickerListFiltered and is shown as type 3.
     */
    public final void loadStickersHot() {

        FlameManager.getInstance().loadPaidFlames(list -> onStickerListFiltered(list));
    }

    /**
     * Callback of the second tab; same filtering as onStickerListLoaded but handed over as type 2.
     */
    private void onStickerListReplaced(ArrayList<DecalInfo> result) {
        if(!isBound()){
            return;
        }

        if (result == null) {
            return;
        }

        stickers.clear();

        for (DecalInfo sticker : result) {
            if (sticker != null && !sticker.isHid()) {
                stickers.add(sticker);
            }
            if(sticker != null && sticker.isLoading()){
                sticker.setLoading(false);
            }
        }


        if (stickerAdapter != null) {
            stickerAdapter.setData(2, stickers);
        }

    }

    /**
     * Logs every click, then redraws the row and reports to the subclass only if the sticker is
     * still in the shown list. Type 4 is logged as "sticker_4_" plus the name, while any other
     * type, say 2, gives "sticker2_" plus the name.
     */
    public void onStickerClicked(int type,DecalInfo sticker){
        int index = stickers.indexOf(sticker);

        if(type == 4){
            Analytics.logEvent("diySticker","sticker","sticker_4_" + sticker.getName());
        }
        else{
            Analytics.logEvent("diySticker", "sticker", "sticker" + type + "_" + sticker.getName());
        }

        if (index >= 0) {
            stickerAdapter.notifyItemChanged(index);
            onStickerSelected(sticker);
        }
    }



    /**
     * Second tab: the free list arrives in onStickerListReplaced.
     */
    public final void loadStickersNew() {

        FlameManager.getInstance().loadFreeFlames(list -> onStickerListReplaced(list));
    }

    /**
     * Callback of the third tab, handed over as type 3; it empties stickers before its bound and
     * null checks, so on either early return the list stays empty.
     */
    private void onStickerListFiltered(ArrayList<DecalInfo> result) {
        stickers.clear();
        if(!isBound()){
            return;
        }


        if (result == null) {

            return;
        }


        for (DecalInfo sticker : result) {
            if (sticker != null && !sticker.isHid()) {
                stickers.add(sticker);
            }
            if(sticker != null && sticker.isLoading()){
                sticker.setLoading(false);
            }
        }


        if (stickerAdapter != null) {
            stickerAdapter.setData(3, stickers);
        }


    }

    /**
     * Fourth tab: the list comes from TextItemLoader instead of FlameManager and is shown as type
     * 4.
     */
    public final void loadStickersMine() {

        TextItemLoader.getInstance().load(list -> onStickerListLatest(list));
    }



    /**
     * Callback of the fourth tab; same filtering as the other sticker callbacks, handed to the
     * adapter as type 4.
     */
    private void onStickerListLatest(ArrayList<DecalInfo> result) {
        if(!isBound()){
            return;
        }

        if (result == null) {
            return;
        }

        stickers.clear();

        for (DecalInfo sticker : result) {
            if (sticker != null && !sticker.isHid()) {
                stickers.add(sticker);
            }
            if(sticker != null && sticker.isLoading()){
                sticker.setLoading(false);
            }
        }


        if (stickerAdapter != null) {
            stickerAdapter.setData(4, stickers);
        }

    }
}
