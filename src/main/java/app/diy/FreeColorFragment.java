/*
 * Runs a free-coloring page. It builds a FinishDrawController over a BrushLayer and answers the
 * renderer's touch, drag, area-tap, finish and paint-end callbacks by painting, playing pen sounds
 * and saving progress through FreeColorStore. onResume starts the load chain
 * (StrokeResultCallback, then UnlockResultCallback, then BrushResultCallback), which ends by
 * calling attachTouchHandler, so brush stays null until then and the handlers that use it check
 * for null first. The color-panel callbacks switch the controller's mode, style, density and seal
 * shape. Progress changes mostly follow one pattern: set the ColorDrawId flag, adjust
 * paintStartCount, then after 100 ms, if still bound, report to unlockPanel, with records saved
 * along the way.
 */
package app.diy;

import app.analytics.Analytics;
import app.assets.PenManager;
import app.assets.FlagStore;
import app.assets.FreeColorStore;
import app.assets.SoundPlayer;
import data.SeekValue;
import app.gl.filter.PageController;
import app.task.ThreadPool;
import app.util.GameEventLogger;
import app.util.ResourceDownloader;
import app.util.UiHelper;

import com.app.newziyou.R;
import com.app.newziyou.bean.AreaItem;
import com.app.newziyou.aebn.GlEffectInfo;
import com.app.newziyou.aebn.SealShapeInfo;

import app.model.PaintData;

import app.gl.filter.BrushLayer;
import app.gl.filter.GlRenderListener;

public class FreeColorFragment extends BasePaintPresenter{
    /**
     * Created lazily by initFillTool. Its listener changes the controller's GL speed and time as
     * the step value changes.
     */
    public UnlockPrefs       fillTool;
    /**
     * Null until the first attachTouchHandler call, and replaced by a new controller on each later
     * call.
     */
    public FinishDrawController     brush;
    /**
     * Start time of the last pen sound started from onTouchUp, in ms. It limits that sound to one
     * start per 200 ms.
     */
    public long                           lastTouchTime;
    public FreeColorFragment(PaintData v) {
        super(v);
    }

    /**
     * Does nothing when unbound. The listener reads brush through the fragment field, so after a
     * later call it works with the newest controller.
     */
    public final void attachTouchHandler(final BrushLayer bv) {
        if (isBound() == false) {
            return;
        }
        brush = new FinishDrawController();
        brush.bindLayout(binding);
        brush.attachRenderer(bv, new GlRenderListener() {


            // Used by onAreaTap's delayed step. It reports the paint to unlockPanel and saves
            // records, but only while still bound.
            private void finishPaint() {
                if (isBound() == false) {
                    return;
                }
                unlockPanel.onPaintDone(paintData, brush);
                FreeColorStore.getInstance().saveDrawRecords();
            }

            @Override
            public void onTouchDown(float x, float y) {
            }

            @Override
            public void onDragMove(float x, float y, float dx, float dy) {
                onPaintAt((int)x, (int)y, bv.brushMode);

                if (FreeColorStore.getInstance().isSoundOn()) {
                    // Each move paints at the drag point. Volume is the UiHelper.distance value
                    // for these four arguments divided by 100 and capped at 0.5, so 30 gives 0.3
                    // and 80 gives 0.5.
                    double dis = UiHelper.distance(x, y, dx, dy) / 100.0;
                    float value = Math.min((float) dis, 0.5f);

                    GlEffectInfo brushItem = PenManager.getInstance().getCurrent();
                    if (brushItem != null) {
                        SoundPlayer.getInstance().setVolume2(brushItem.rawResource, value);
                    }
                }
            }

            @Override
            public void onTouchUp(float x, float y) {
                // Painting, the click preload and hiding the panel tip happen only while the
                // renderer reports busy. The progress bookkeeping below runs on every touch up.
                if (brush!= null && brush.isRendererBusy()) {
                    onPaintAt((int)x, (int)y, bv.brushMode);
                    if (FreeColorStore.getInstance().isSoundOn()) {
                    // The preload runs on the pool and is skipped if the fragment is unbound by
                    // then.
                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (isBound() == false) {
                                return;
                            }
                            SoundPlayer.getInstance().preload(R.raw.click_bg);
                        }
                    });}
                    PenToolPanel cp = colorPanel;
                    if (cp != null) {
                        cp.hideTipView();
                    }

                }

                paintData.progress.updateTime = System.currentTimeMillis();
                // The first touch up on a picture registers its progress as a draw record. Later
                // touch ups only save all records.
                if (paintData.progress.hadDrawed == false) {
                    paintData.progress.hadDrawed = true;
                    FreeColorStore.getInstance().addDrawRecordForMaterial(paintData.picture.id, paintData.progress);
                }
                else{
                    FreeColorStore.getInstance().saveDrawRecords();
                }

                FlagStore.getInstance().setFlag(paintData.progress.ColorDrawId);
                // Counts painting steps. onColorBackClicked lowers it and onFreeColorUnlocked
                // resets it to 0.
                paintData.progress.paintStartCount++;

                // The report is deferred 100 ms and skipped when unbound or when unlockPanel is
                // null.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isBound() == false) {
                            return;
                        }
                        if (unlockPanel != null) {
                            unlockPanel.onPaintDone(paintData, brush);
                            FreeColorStore.getInstance().saveDrawRecords();
                        }
                    }
                }, 100);


                if (FreeColorStore.getInstance().isSoundOn()) {
                long cur = System.currentTimeMillis();
                // lastTouchTime starts at 0, so the first touch up plays. With touch ups at 1000
                // and 1150 ms, the second is skipped because 150 is not over 200.
                if (cur - lastTouchTime > 200) {
                    lastTouchTime = cur;
                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (isBound() == false) {
                                return;
                            }
                            GlEffectInfo brushItem = PenManager.getInstance().getCurrent();
                            if (brushItem != null) {
                                SoundPlayer.getInstance().play(brushItem.rawResource, 0, true);
                            }
                        }
                    });
                }}

            }

            @Override
            public void onSizeChanged(float value, boolean fromTap) {
                if (unlockPanel != null) {
                    unlockPanel.onPanelVisible(fromTap);
                }
            }



            @Override
            public void onAreaTap(AreaItem area, int x, int y, float sx, float sy) {
                // Fills the tapped area, sets the flag, passes the area with sx and sy to the
                // controller, counts the step and runs finishPaint after 100 ms.
                bv.applyAreaColor(area);
                FlagStore.getInstance().setFlag(paintData.progress.ColorDrawId);

                brush.sendGlTouch(area, sx, sy);
                paintData.progress.paintStartCount++;
                handler.postDelayed(()->finishPaint(), 100);
                onPaintAt(x, y, bv.brushMode);

                if (FreeColorStore.getInstance().isSoundOn()) {
                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {

                            SoundPlayer.getInstance().preload(R.raw.click_bg);
                        }
                    });
                }
                // Vibrates for 30 ms only when shake is on.
                if(FreeColorStore.getInstance().isShakeOn()) {
                    UiHelper.vibrate(30L);
                }
            }


            @Override
            public void onFinish() {
                // The start-or-continue log reads progress after reset. A progress that has drawn
                // logs a continue; anything else, including null progress, logs a start.
                paintData.reset();
                if (paintData.progress != null && paintData.progress.hadDrawed) {
                    GameEventLogger.logGameContinue(paintData.picture);
                }else {
                    GameEventLogger.logGameStart(paintData.picture);
                }

                // Creates the fill tool on the first finish and leaves it disabled after every
                // finish.
                initFillTool();
                if(brush != null) {
                    brush.applyColorInfo();
                }
            }

            @Override
            public void onPaintEnd() {
                // Stops the current pen's sound that onTouchUp started.
                if (FreeColorStore.getInstance().isSoundOn()) {
                    GlEffectInfo brushItem = PenManager.getInstance().getCurrent();
                    if (brushItem != null) {
                        SoundPlayer.getInstance().stopSound(brushItem.rawResource);
                    }
                }
            }
        });

    }

    /**
     * Builds the tool and its listener only on the first call. Every call leaves the tool disabled
     * until a tap on step 3 or a plain-pen selection enables it again.
     */
    public final void initFillTool() {
        if (fillTool == null) {
            fillTool = new UnlockPrefs(binding);
            fillTool.setListener(new UnlockPrefs.Listener() {
                @Override
                public void onStepChanged(int value, boolean fromTap) {
                    if (isBound() == false || brush == null) {
                        return;
                    }
                    // Step 1 sets speed with 1000 and 2, and any step of 2 or more seeks with 1000
                    // and 0.5. Steps of 0 or below do nothing.
                    if(value == 1){
                        brush.setGlSpeed(1000,2, fromTap);
                    }
                    else if(value >= 2){
                        int delay = 1000;
                        brush.seekGlTime(delay, 0.5f, fromTap);
                    }
                }

                @Override
                public void onStepTap(int value) {

                    if(isBound() == false){
                        return;
                    }

                    // A tap on step 1 sets speed with 500 and PageController.fitZoom. A tap on
                    // step 3 re-enables the tool.
                    if(brush != null && value == 1){
                        brush.setGlSpeed(500, PageController.fitZoom,false);
                    }else if (fillTool != null && value == 3) {
                        fillTool.setEnabled(true);
                    }
                }

            });
        }

        fillTool.setEnabled(false);
    }

    @Override
    public void onBind() {
        super.onBind();

        Analytics.logPage("FreeColor");
    }

    @Override
    public void onUnbind() {
        // The cache, the fill tool and the renderer are released before the base unbind runs.
        ResourceDownloader.clearCache();
        if (fillTool != null) {
            fillTool.release();
        }
        if(brush != null) {
            brush.finishRendering();
        }
        super.onUnbind();
    }

    @Override
    public void onResume() {
        super.onResume();


        // StrokeResultCallback uses startTime to log how long the load check took, in ms.
        long startTime=System.currentTimeMillis();
        paintData.checkUnlock(new StrokeResultCallback(this, startTime));
    }


    @Override
    public void onFreeColorUnlocked() {
        if (isBound() == false || brush == null || paintData.progress == null) {
            return;
        }

        // Clears the step count, sets the flag and pauses the GL view. unlockPanel is told 100 ms
        // later, and records are saved then.
        paintData.progress.paintStartCount = 0;
        FlagStore.getInstance().setFlag(paintData.progress.ColorDrawId);
        brush.pauseGlView();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBound() == false) {
                    return;
                }
                unlockPanel.onPaintDone(paintData, brush);
                FreeColorStore.getInstance().saveDrawRecords();
            }
        }, 100);

    }

    @Override
    public void onPaintStart() {
        // Rendering stops only when FlagStore holds the flag for this progress. The touch, tap,
        // unlock and back handlers all set that flag.
        if(brush != null && FlagStore.getInstance().isFlagged(paintData.progress.ColorDrawId)) {
            brush.stopGlRendering();
        }
    }

    @Override
    public void onColorBackClicked() {
        if (isBound() == false || brush == null || paintData.progress == null) {
            return;
        }
        // A back press before the renderer is ready changes nothing.
        if (brush.isRendererReady() == false) {
            return;
        }

        FlagStore.getInstance().setFlag(paintData.progress.ColorDrawId);
        brush.resumeGlView();
        // Records are saved at once here. The delayed step only reports to unlockPanel.
        paintData.progress.paintStartCount--;

        FreeColorStore.getInstance().saveDrawRecords();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBound() == false) {
                    return;
                }
                unlockPanel.onPaintDone(paintData, brush);
            }
        }, 100);
    }

    @Override
    public int[] getTouchLocation() {
        int[] xy = new int[2];
        // Returns the center of the plat view in its parent's coordinates; for example, x 100 with
        // width 300 gives 250.
        int x = (int)(binding.plat.getX() + binding.plat.getWidth() / 2.0f);
        int y = (int)(binding.plat.getY() + binding.plat.getHeight() / 2.0f);
        xy[0] = x;
        xy[1] = y;
        return xy;
    }

    @Override
    public void onColorSelected(int type) {
        if (isBound() == false || brush == null) {
            return;
        }

        // The pen manager selects the type first, and the branches below pick a style from it.
        PenManager.getInstance().select(type);

        // Types map to controller modes: 0 to 1, 6 to 2, 5 to 3, 7 to 4, and every other type to
        // 0. Only the mode 0 branch re-enables the fill tool.
        if (type == 0) { //bucket
            Analytics.logEvent("FreeColor", "changeBucket");

            brush.setMode(1);
        }
        else if (type == 6){
            Analytics.logEvent("FreeColor", "eraser");
            brush.setMode(2);
            GlEffectInfo b = PenManager.getInstance().eraser();
            brush.applyBounceStyle(b);
        }
        else if (type == 5) {
            Analytics.logEvent("FreeColor", "stamp");
            brush.setMode(3);
            // The stamp uses the color panel's render params when the panel exists, otherwise
            // PenManager.yinzhang().
            PenToolPanel panel = colorPanel;
            if (panel != null) {
                brush.applyRainStyle(panel.createRenderParams());
            }
            else {
                brush.applyRainStyle(PenManager.getInstance().yinzhang());
            }

        }
        else if (type == 7) {
            Analytics.logEvent("FreeColor", "rainbowPen");
            brush.setMode(4);
            GlEffectInfo b = PenManager.getInstance().rainbow();
            brush.applyBurstStyle(b);
        }
        else{
            if (fillTool != null) {
                fillTool.setEnabled(true);
            }
            brush.setMode(0);
            // Types 1 to 4 set a plain style. Any other type ends in mode 0 with no style call.
            if (type == 1) { //pencil
                Analytics.logEvent("FreeColor", "pencil");
                brush.applyPlainStyle(PenManager.getInstance().pencil());
            }
            else if (type == 2) { //crayon
                Analytics.logEvent("FreeColor", "crayon");
                brush.applyPlainStyle(PenManager.getInstance().crayonPen());

            }
            else if (type == 3) {
                Analytics.logEvent("FreeColor", "watercolor");
                brush.applyPlainStyle(PenManager.getInstance().watermaker());
            }
            else if (type == 4) {
                Analytics.logEvent("FreeColor", "marker");
                brush.applyPlainStyle(PenManager.getInstance().marker());
            }
        }
    }

    @Override
    public void onDecalSelected(SeekValue value) {
        // Density follows value.scale, and only a value with flag set is logged. The fill tool
        // refreshes even for a null value or before brush exists.
        if (brush != null && value != null) {
            if (value.flag) {
                Analytics.logEvent("FreeColor", "brushSize");
            }
            brush.setParticleDensity(value.scale);
        }

        if (fillTool != null) {
            fillTool.refresh();
        }
    }

    @Override
    public void onColorItemSelected(SealShapeInfo item) {
        // Ignores a null item and does nothing before the controller exists.
        if (item != null && brush != null) {
            brush.updateSealShape(item);
        }
    }

    @Override
    public void onColorItemClicked() {
        if (brush != null) {
            brush.applyColorInfo();
        }
    }

}
