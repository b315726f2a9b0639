/*
 * Manages eight drawing tools indexed 0 to 7, a brush-size seek bar and a grid of seal shapes, all
 * on a binding supplied through bind(), which must run before any other method touches the views.
 * Each click handler passes ClickThrottle first, then mostly calls selectTool, which notifies the
 * PenToolListener and restyles the tool icons, highlighting the chosen one. Tools 3 and 4 stay
 * locked until FreeColorStore reports them unlocked; otherwise a reward ad runs and the unlock
 * listeners finish the switch through the static accessors. The toolMode field holds the brush
 * mode read from PenConfig and gates the rainbow icon and the gift view; selectTool never writes
 * it.
 */
package app.diy;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.app.newziyou.R;
import com.app.newziyou.adapter.SealShapeAdapter;
import com.app.newziyou.aebn.GlEffectInfo;
import com.app.newziyou.aebn.SealShapeInfo;
import com.app.newziyou.databinding.Zx633241241Binding;
import com.app.newziyou.views.FreeColorRectItemDecoration;
import com.model.base.BaseApp;

import app.assets.FreeColorStore;
import app.assets.PenManager;
import app.assets.UnlockHelper;
import app.ads.ResultCallback;
import app.dialog.SignInRewardDialog;
import app.pen.PenConfig;
import app.util.UiHelper;
import app.util.ClickThrottle;
import app.util.DensityUtil;
import app.util.RemoteConfig;
import app.util.UiHelper;
import data.SeekValue;

import java.util.ArrayList;

public class PenToolPanel {

    public Zx633241241Binding binding;
    public SealShapeAdapter adapter;

    /**
     * Callbacks go out only while a listener is set; onToolSelected fires before the icons are
     * restyled.
     */
    public interface PenToolListener {
        void onToolSelected(int toolMode);
        void onShapeChanged(SealShapeInfo shapeInfo);
        void onSizeChanged(SeekValue seekValue);
    }

    public PenToolListener listener;

    /**
     * Static accessors let PenMarkUnlockListener and PenWatermarkUnlockListener reach the binding
     * and switch tools from their ad callbacks.
     */
    public static PenToolListener getListener(PenToolPanel panel) {
        return panel.listener;
    }

    public static Zx633241241Binding getBinding(PenToolPanel panel) {
        return panel.binding;
    }

    public static void switchTool(PenToolPanel panel, int toolMode) {
        panel.selectTool(toolMode);
    }

    public void setListener(PenToolListener listener) {
        this.listener = listener;
    }
    /**
     * Starts from PenManager's yinzhang() parameters and, once a shape has been picked, replaces
     * assetsGlPath with that shape's sealShapePath; with no pick the default path stays.
     */
    public GlEffectInfo createRenderParams() {
        GlEffectInfo params = PenManager.getInstance().yinzhang();
        if (selectedShape != null) {
            params.assetsGlPath = selectedShape.sealShapePath;
        }
        return params;
    }

    public void hideTipView() {
        if (binding != null) {
            binding.consSeals.setVisibility(View.GONE);
        }
    }
    /**
     * Every tool icon gets 4 dp of left padding; the highlighted one also gets 18 dp at the
     * bottom, which shifts its image up. A null view is ignored.
     */
    public void updatePadding(View view, boolean flag) {
        if (view == null) {
            return;
        }
        view.setPadding(DensityUtil.dp2px(4.0F), 0, 0, flag ? DensityUtil.dp2px(18.0F) : 0);
    }

    /**
     * Each index 0 to 7 has its own if/else block, run in order: the matching block highlights its
     * icon and the others reset theirs, so calling with 3 leaves icon 3 highlighted and icons 0 to
     * 6 otherwise plain.
     */
    public final void selectTool(int toolMode) {
        if (listener != null) {
            listener.onToolSelected(toolMode);
        }
        // Tool 0 hides the size bar and every other index shows it, though block 7 below hides it
        // again; the blocks for 1 to 6 each set the bar's thumb image.
        if (toolMode == 0) {
            binding.ivPaintBucket.setImageResource(R.mipmap.zx01627209278);
            updatePadding(binding.ivPaintBucket, true);
            binding.penSizeSeekbar.setVisibility(View.GONE);
        } else {
            binding.ivPaintBucket.setImageResource(R.mipmap.zx818868976);
            updatePadding(binding.ivPaintBucket, false);
            binding.penSizeSeekbar.setVisibility(View.VISIBLE);
        }
        if (toolMode == 1) {
            binding.ivPaintPencil.setImageResource(R.mipmap.zx1570254308);
            updatePadding(binding.ivPaintPencil, true);
            binding.penSizeSeekbar.setThumbResource(R.mipmap.zx01827257036);
        } else {
            binding.ivPaintPencil.setImageResource(R.mipmap.zx0278634734);
            updatePadding(binding.ivPaintPencil, false);
        }
        if (toolMode == 2) {
            binding.ivPaintLabi.setImageResource(R.mipmap.zx1272955101);
            updatePadding(binding.ivPaintLabi, true);
            binding.penSizeSeekbar.setThumbResource(R.mipmap.zx42482861);
        } else {
            binding.ivPaintLabi.setImageResource(R.mipmap.zx0575933941);
            updatePadding(binding.ivPaintLabi, false);
        }
        if (toolMode == 3) {
            binding.ivPaintWatermark.setImageResource(R.mipmap.zx717407801);
            updatePadding(binding.ivPaintWatermark, true);
            binding.penSizeSeekbar.setThumbResource(R.mipmap.zx888993899);
        } else {
            binding.ivPaintWatermark.setImageResource(R.mipmap.zx01131481241);
            updatePadding(binding.ivPaintWatermark, false);
        }
        if (toolMode == 4) {
            binding.ivPaintMark.setImageResource(R.mipmap.zx01470234406);
            updatePadding(binding.ivPaintMark, true);
            binding.penSizeSeekbar.setThumbResource(R.mipmap.zx1889536147);
        } else {
            binding.ivPaintMark.setImageResource(R.mipmap.zx975843848);
            updatePadding(binding.ivPaintMark, false);
        }
        // Only tool 5 shows the seal shape grid; any other choice hides it, as hideTipView does.
        if (toolMode == 5) {
            binding.consSeals.setVisibility(View.VISIBLE);
            binding.ivPaintYinzhang.setImageResource(R.mipmap.zx1093258452);
            updatePadding(binding.ivPaintYinzhang, true);
            binding.penSizeSeekbar.setThumbResource(R.mipmap.zx1316780324);
        } else {
            binding.ivPaintYinzhang.setImageResource(R.mipmap.zx0755630590);
            updatePadding(binding.ivPaintYinzhang, false);
            binding.consSeals.setVisibility(View.GONE);
        }
        if (toolMode == 6) {
            binding.ivEraser.setImageResource(R.mipmap.zx1483895907);
            updatePadding(binding.ivEraser, true);
            binding.penSizeSeekbar.setThumbResource(R.mipmap.zx01663196365);
        } else {
            binding.ivEraser.setImageResource(R.mipmap.zx0364993135);
            updatePadding(binding.ivEraser, false);
        }
        // When 7 is not chosen, the rainbow icon is reset and shown only if the brush-mode field
        // is 1; in any other mode its image and visibility are left as they were.
        if (toolMode == 7) {
            binding.ivPaintRainbow.setImageResource(R.mipmap.zx01474448611);
            updatePadding(binding.ivPaintRainbow, true);
            binding.penSizeSeekbar.setVisibility(View.GONE);
        } else if (this.toolMode == 1) {
            binding.ivPaintRainbow.setImageResource(R.mipmap.zx971629643);
            updatePadding(binding.ivPaintRainbow, false);
            binding.ivPaintRainbow.setVisibility(View.VISIBLE);
        }
        // Reads the field, not the argument, so with brush mode 1 the gift view is hidden on every
        // tool change.
        if (this.toolMode == 1) {
            binding.ivSiginGift.setVisibility(View.GONE);
        }
    }

    /**
     * Brush mode from config.getBrushMode(), set in bind() and by onBrushNameLoaded; separate from
     * the tool index passed to selectTool.
     */
    public int toolMode;
    public PenConfig config;
    /**
     * Last shape picked in the grid, read by createRenderParams; null until a pick arrives while a
     * listener is set.
     */
    public SealShapeInfo selectedShape;

    /**
     * Stores binding and config first because setupSeekBar and setupRecycler read them;
     * setupRecycler goes last since it starts the shape load from config.
     */
    public void bind(Zx633241241Binding binding, PenConfig config) {
        this.binding = binding;
        this.config = config;

        setupSeekBar();

        if (RemoteConfig.shouldShowAd()) {
            this.binding.consPens.setVisibility(View.VISIBLE);
        } else {
            this.binding.consPens.setVisibility(View.GONE);
        }

        this.binding.ivPaintBucket.setOnClickListener(this::onZeroClick);
        this.binding.ivPaintPencil.setOnClickListener(this::onOneClick);
        this.binding.ivPaintLabi.setOnClickListener(this::onTwoClick);

        // The ad badge shows while the tool is locked; the unlock listener hides it after a
        // successful ad.
        if (FreeColorStore.getInstance().checkUnlockByType("penWatermark", 2)) {
            this.binding.ivPaintWatermarkAd.setVisibility(View.GONE);
        } else {
            this.binding.ivPaintWatermarkAd.setVisibility(View.VISIBLE);
        }
        this.binding.ivPaintWatermark.setOnClickListener(this::onWatermarkClick);

        if (FreeColorStore.getInstance().checkUnlockByType("penMark", 2)) {
            this.binding.ivPaintMarkAd.setVisibility(View.GONE);
        } else {
            this.binding.ivPaintMarkAd.setVisibility(View.VISIBLE);
        }
        this.binding.ivPaintMark.setOnClickListener(this::onPenMarkClick);

        this.binding.ivPaintYinzhang.setOnClickListener(this::onFiveClick);
        this.binding.ivEraser.setOnClickListener(this::onSixClick);
        this.binding.ivPaintRainbow.setOnClickListener(v -> onBrushClick(config, v));

        // Brush mode 1 or 2 reveals the rainbow icon, and 2 also reveals ivSiginGift; other modes
        // leave both as the layout set them.
        toolMode = config.getBrushMode();
        if (toolMode == 1 || toolMode == 2) {
            this.binding.ivPaintRainbow.setVisibility(View.VISIBLE);
            if (toolMode == 2) {
                this.binding.ivSiginGift.setVisibility(View.VISIBLE);
            }
        }

        // Only ivPaintBucket is marked selected here; selectTool is not called, so no listener
        // callback fires during bind.
        this.binding.ivPaintBucket.setSelected(true);
        setupRecycler();
    }

    public final void setupRecycler() {
        int space = DensityUtil.dp2px(4.0F);
        adapter = new SealShapeAdapter(new ArrayList<>());
        binding.rvSeals.setAdapter(adapter);
        // Two horizontal rows; the decoration gets a rect with 4 dp on its left side only.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(BaseApp.getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
        binding.rvSeals.setLayoutManager(gridLayoutManager);
        binding.rvSeals.addItemDecoration(new FreeColorRectItemDecoration(new Rect(space, 0, 0, 0)));
        config.loadShapes(list -> onListLoaded(list));
        adapter.setListener(shape -> onShapeSelected(shape));
    }

    public final void setupSeekBar() {
        binding.penSizeSeekbar.setSeekBarValueVCallBack(new ResultCallback<SeekValue>() {
            @Override
            public void onResult(SeekValue seekValue) {
                // Null values are dropped, as is any change made before a listener is set.
                if (seekValue != null && PenToolPanel.this.listener != null) {
                    PenToolPanel.this.listener.onSizeChanged(seekValue);
                }
            }
        });
    }

    private void onListLoaded(ArrayList list) {
        // Ignores results that arrive before bind() or with a null list, then posts the update to
        // the UI thread whatever thread loadShapes used.
        if (binding == null) {
            return;
        }
        if (list == null) {
            return;
        }
        UiHelper.runOnUiThread(() -> {
            refreshList(list);
        });
    }

    private void refreshList(ArrayList list) {
        if (adapter != null) {
            adapter.replaceItems(list);
        }
    }

    private void onShapeSelected(SealShapeInfo shapeInfo) {
        if (shapeInfo == null) {
            return;
        }
        // The pick is stored only while a listener is set, so without one createRenderParams keeps
        // the default path.
        if (listener != null) {
            selectedShape = shapeInfo;
            listener.onShapeChanged(shapeInfo);
        }
    }

    private void onZeroClick(View view) {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        selectTool(0);
        UiHelper.playClickSound();
    }

    private void onOneClick(View view) {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        selectTool(1);
        UiHelper.playClickSound();
    }

    private void onTwoClick(View view) {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        selectTool(2);
        UiHelper.playClickSound();
    }

    private void onWatermarkClick(View view) {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        if (FreeColorStore.getInstance().checkUnlockByType("penWatermark", 2)) {
            selectTool(3);
            UiHelper.playClickSound();
        } else {
            // Locked: the reward ad runs and PenWatermarkUnlockListener selects tool 3 on success,
            // so the click sound plays there instead of here.
            UnlockHelper.getInstance().showUnlockAd("unlockPenWatermark", new PenWatermarkUnlockListener(this));
        }
    }

    private void onPenMarkClick(View view) {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        if (FreeColorStore.getInstance().checkUnlockByType("penMark", 2)) {
            selectTool(4);
            UiHelper.playClickSound();
        } else {
            UnlockHelper.getInstance().showUnlockAd("unlockPenMark", new PenMarkUnlockListener(this));
        }
    }

    private void onFiveClick(View view) {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        selectTool(5);
        UiHelper.playClickSound();
    }

    private void onSixClick(View view) {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        selectTool(6);
        UiHelper.playClickSound();
    }

    private void onBrushClick(PenConfig callback, View view) {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        // in mode 2 the brush has to be obtained through the dialog first
        if (toolMode == 2) {
            // The sound below plays in both branches, even if the dialog later yields nothing.
            SignInRewardDialog.showDialog(name -> onBrushNameLoaded(callback, name));
        } else {
            selectTool(7);
        }
        UiHelper.playClickSound();
    }

    /**
     * Empty or null names are ignored, and only "rabinbow_brush" is acted on. That case sets brush
     * mode to 1 before selectTool(7), so selectTool hides ivSiginGift and later rainbow clicks go
     * straight to tool 7 without the dialog.
     */
    private void onBrushNameLoaded(PenConfig callback, String mName) {
        if (TextUtils.isEmpty(mName)) {
            return;
        }
        switch (mName) {
            case "rabinbow_brush":
                toolMode = 1;
                selectTool(7);
                break;
        }
    }
}
