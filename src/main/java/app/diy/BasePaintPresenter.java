/*
 * Drives a painting screen's view logic on top of a single generated binding: onBind builds the
 * pen tool panel, the loading progress helper and, when remote config allows, the star animator,
 * and routes their events to abstract hooks that subclasses implement. Paint touches award stars
 * once per kind through applyStarUse, which updates the star bar and the per-picture progress
 * record. Lifecycle calls pause or stop animated pictures and show the loading cover for static
 * ones. Delayed navigation runs on the shared main-thread handler and is skipped if the view has
 * been unbound by then.
 */
package app.diy;

import android.view.View;

import app.assets.AppConfig;
import app.assets.PenManager;
import app.assets.UnlockHelper;
import app.dialog.ConfirmDialog;
import app.ads.ResultCallback;
import app.gl.filter.PageController;
import app.util.GameEventLogger;
import app.util.NavRouter;
import app.util.RemoteConfig;

import com.app.newziyou.R;
import com.app.newziyou.aebn.SealShapeInfo;
import com.app.newziyou.aebn.StarType;
import com.app.newziyou.bean.color.ColorConfig;
import com.app.newziyou.databinding.Zx633241241Binding;
import com.app.newziyou.views.FreeColorPickerView2;
import com.model.base.BaseApp;

import data.SeekValue;
import app.model.PaintData;

/**
 * 绘画页基类表现层
 * <p>
 * 将绘画界面中颜色选择、笔刷面板、解锁面板、进度条、星星动画等
 * 与视图相关的逻辑集中管理，为子类复用
 */
public abstract class BasePaintPresenter extends BaseBindingPresenter<Zx633241241Binding> {

    /**
     * Shared with the panels this presenter creates; its progress record holds the star count and
     * the one-shot star flags.
     */
    public PaintData paintData;

    public PenToolPanel colorPanel;
    public UnlockPanel unlockPanel;
    public ProgressHelper progressHelper;
    public StarFlyAnimator starHelper;

    public BasePaintPresenter(PaintData data) {
        this.paintData = data;
    }

    @Override
    public void onBind() {
        super.onBind();
        // All three helpers need the binding, which bind stores before this hook runs;
        // progressHelper must exist before onResume calls show.
        initColorPanel();
        initProgressHelper();
        initStarHelper();
    }

    @Override
    public void onResume() {
        super.onResume();
        GameEventLogger.logGameLoadStart(paintData.picture);
        // Static pictures get the loading cover with its progress bar; animated ones hide the
        // loading view at once.
        if (!paintData.animated) {
            progressHelper.show(paintData.picture, paintData.progress);
        } else {
            binding.colorInLoadingV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (paintData.animated) {
            paintData.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (paintData.animated) {
            paintData.stop();
        }
    }

    /**
     * 进入笔刷绘制模式的通用逻辑
     */
    public void enterPaintMode() {
        onPaintStart();
        // The 200 ms delay runs after onPaintStart; the isBound check drops the navigation if
        // unbind happened in between.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isBound()) {
                    return;
                }
                NavRouter.navigateBackFromView(binding.getRoot());
                UnlockHelper.getInstance().showRewardVideo("colorBack");
            }
        }, 200);
    }


    public void onPaintAt(int x, int y, int penType) {
        // penType: 0 画笔, 1 油漆桶, 2 不计星星
        if (!isBound() || paintData == null || penType == 2 || starHelper == null || paintData.progress == null) {
            return;
        }
        StarType starUseType = null;
        // Example: a pen stroke with a pen whose unlockType is 0 maps to FreePaint; the first such
        // stroke sets hadUseFreePaint and flies stars, later ones add nothing. Any other penType
        // leaves starUseType null and matches no branch below.
        if (penType == 0) {
            // 判断是否为免费解锁类型
            if (PenManager.getInstance().getCurrent().unlockType == 0) {
                starUseType = StarType.FreePaint;
            } else {
                starUseType = StarType.Paint;
            }
        } else if (penType == 1) {
            starUseType = StarType.Bucket;
        }
        // Each flag is set before applyStarUse, so a kind pays out at most once per progress
        // record.
        if (starUseType == StarType.Bucket && !paintData.progress.hadUseBucket) {
            // 油漆桶的星星只能使用一次，之后涂抹不再加星星
            paintData.progress.hadUseBucket = true;
            applyStarUse(x, y, starUseType);
        } else if (starUseType == StarType.Paint && !paintData.progress.hadUsePaint) {
            paintData.progress.hadUsePaint = true;
            applyStarUse(x, y, starUseType);
        } else if (starUseType == StarType.FreePaint && !paintData.progress.hadUseFreePaint) {
            paintData.progress.hadUseFreePaint = true;
            applyStarUse(x, y, starUseType);
        }

        // 检查是否为特殊颜色，给予星星奖励
        ColorConfig currentColor = AppConfig.getInstance().getSelectedConfig();
        if (currentColor != null) {
            StarType starUseType2 = null;
            // Colors with colorType 2 or more earn a separate bonus, independent of the pen bonus
            // above, and start from getTouchLocation rather than the stroke point.
            if (currentColor.colorType >= 2) {
                // An unlockModel of 0 counts as free; any other value counts as a paid special
                // color.
                if (currentColor.unlockModel != 0) {
                    starUseType2 = StarType.SpecialColor;
                } else {
                    starUseType2 = StarType.FreeSpecialColor;
                }
                int[] color = getTouchLocation();
                if (StarType.FreeSpecialColor == starUseType2 && !paintData.progress.hadUseFreeSpecialColor) {
                    paintData.progress.hadUseFreeSpecialColor = true;
                    applyStarUse(color[0], color[1], starUseType2);
                } else if (StarType.SpecialColor == starUseType2 && !paintData.progress.hadUseSpecialColor) {
                    paintData.progress.hadUseSpecialColor = true;
                    applyStarUse(color[0], color[1], starUseType2);
                }
            }
        }
    }

    /**
     * 应用星星使用：获取目标位置并触发星星飞行动画
     */
    public final void applyStarUse(int sourceX, int sourceY, StarType starUseType) {
        if (starHelper == null) {
            return;
        }
        // The target is read before the count changes; the stored colorStarCount is read back from
        // the view so record and display agree.
        int[] targetLoc = binding.starProgress.getStarLocation();
        binding.starProgress.addStarCount(starUseType.starValue);
        paintData.progress.colorStarCount = binding.starProgress.getCurrentStarCount();
        // Stars fly from the source point to the star bar using the shared handler passed in by
        // initStarHelper.
        starHelper.scheduleStars(sourceX, sourceY, targetLoc[0], targetLoc[1], starUseType.starValue);
    }

    public final void initColorPanel() {
        // Clicks arriving after unbind are ignored by the isBound check.
        binding.plat.setOnColorItemClickListener(new FreeColorPickerView2.OnColorItemClickListener() {
            @Override
            public void onColorItemClick() {
                if (!isBound()) {
                    return;
                }
                onColorItemClicked();
            }
        });
        colorPanel = new PenToolPanel();
        colorPanel.bind(binding, paintData);

        // Maps panel events to subclass hooks: tool id to onColorSelected, shape to
        // onColorItemSelected, size to onDecalSelected.
        colorPanel.setListener(new PenToolPanel.PenToolListener() {
            @Override
            public void onToolSelected(int toolId) {
                onColorSelected(toolId);
            }

            @Override
            public void onShapeChanged(SealShapeInfo shapeInfo) {
                onColorItemSelected(shapeInfo);
            }

            @Override
            public void onSizeChanged(SeekValue size) {
                onDecalSelected(size);
            }
        });
    }

    public final void initProgressHelper() {
        progressHelper = new ProgressHelper();
        progressHelper.setBinding(binding);
    }

    public final void initStarHelper() {
        // When rating display is off, the star bar keeps its layout visibility and starHelper
        // stays null, which disables every star award.
        if (!RemoteConfig.isRatingShown()) {
            return;
        }
        binding.starProgress.setVisibility(View.VISIBLE);
        starHelper = new StarFlyAnimator();
        starHelper.init(getHandler(), binding.getRoot());
        // Restores stars earned earlier on this picture into the bar.
        binding.starProgress.addStarCount(paintData.progress.colorStarCount);
    }

    public void showUnlockPanel(FinishDrawController finishGuide) {
        if (!isBound()) {
            return;
        }

        // A fresh panel is made on each call and replaces the previous reference.
        unlockPanel = new UnlockPanel();
        unlockPanel.bind(binding);
        unlockPanel.init(paintData, finishGuide);
        unlockPanel.setListener(new UnlockPanel.Listener() {
            @Override
            public void onFreeColorClick() {
                showFreeColorDialog();
            }

            @Override
            public void onEnterPaint() {
                enterPaintMode();
            }

            @Override
            public void onColorBack() {
                onColorBackClicked();
            }

            @Override
            public void onPaintComplete() {
                GameEventLogger.logGameComplete(paintData.picture, paintData.getCompletedCount());
                onPaintStart();
                // After 300 ms, if still bound, leaves this screen and opens the color editor for
                // the same picture and draw id.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isBound()) {
                            return;
                        }
                        NavRouter.navigateBackFromView(binding.getRoot());
                        NavRouter.navigateToColorEdit(paintData.picture, paintData.progress.ColorDrawId, null);
                    }
                }, 300);
            }

            @Override
            public void onSpeedChanged(boolean fast) {
                // Passes 500 and the controller's fit zoom; only the fast flag comes from the
                // panel.
                finishGuide.setGlSpeed(500, PageController.fitZoom, fast);
            }
        });
    }

    public void showFreeColorDialog() {
        ConfirmDialog.show(BaseApp.getActivity(),
                R.string.free_color_35,
                new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        // The result value is ignored; onFreeColorUnlocked runs only while still
                        // bound.
                        if (isBound()) {
                            onFreeColorUnlocked();
                        }
                    }
                });
    }

    /**
     * 颜色选择回调
     */
    public abstract void onColorSelected(int toolId);

    /**
     * 笔尖粗细选择回调
     */
    public abstract void onDecalSelected(SeekValue value);

    /**
     * 笔刷形状选择回调
     */
    public abstract void onColorItemSelected(SealShapeInfo shapeInfo);

    /**
     * 颜色item点击回调
     */
    public abstract void onColorItemClicked();


    /**
     * 免费颜色解锁回调
     */
    public abstract void onFreeColorUnlocked();

    public abstract void onPaintStart();

    /**
     * 退出颜色选择回调
     */
    public abstract void onColorBackClicked();

    /**
     * 获取当前触摸触发源的坐标位置
     */
    public abstract int[] getTouchLocation();
}
