/*
 * Runs one timed colour-by-number level screen, from loading its data to a pass, a timeout or an
 * exit. onLoadLevel downloads the level and then builds the game view, whose BoardListener
 * callbacks drive setup (onBoardLoaded, onBoardInit) and play (onTouchItem, onBrushMove,
 * onScaleChanged). Each touch updates the plate panel, the progress bar and the countdown; the
 * countdown starts on the first touch, and its expiry leads into a chain of time-up, failure and
 * exit dialogs. The flags claimed, hasPendingAd, timerStarted and isWaiting are shared across
 * these paths and decide when the timer may start or restart and when completion may run.
 */
package app.coloring;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.ResultCallback;
import app.analytics.Analytics;
import app.assets.FreeColorStore;
import app.assets.SoundPlayer;
import app.board.BoardListener;
import app.board.TipListener;
import app.ads.ResultCallback;
import app.core.AdManager;
import app.dialog2.ConfirmDialog;
import app.dialog2.ConfirmDialog2;
import app.dialog2.LevelFailedDialog;
import app.dialog2.RewardListDialog;
import app.dialog2.SettingsDialog;
import app.dialog2.TimeUpDialog;
import app.game.GameAnalytics;
import app.game.LevelManager;
import app.game.ResourceLoader;
import app.material.MaterialManager;
import app.material.NumberDataManager;
import app.material.OfflineMapManager;
import app.task.ThreadPool;
import app.task.ToastUtil;
import app.util.ClickThrottle;
import app.util.DensityUtil;
import app.util.NavRouter;
import app.util.UiHelper;

import com.app.newziyou.R;
import com.app.newziyou.bean.AreaItem;
import com.model.base.BaseApp;
import com.quarevio.aebn.PaintInfo;
import com.selrenor.view.ColorPlatePanel;
import com.dorratro.view.UserGuideView;
import com.selrenor.view.CountdownView;
import com.quarevio.eivw.TipButtonView;

import java.util.ArrayList;

/**
 * Fields such as data, coverView, stopIcon, bigImage, starView, progressView, rewardLayout and
 * claimed are used here but not declared in this class; most views are looked up lazily, so they
 * stay null until the matching init method runs.
 */
public class ColoringFragment extends RewardDialogBase {

    public ColorPlatePanel plateView;
    public GameViewController colorPainter;
    public TextView bubbleTips;
    public ConstraintLayout parentLayout;
    public StarBurst brushHelper;
    /**
     * Last viewX/viewY passed to onBrushTouch, so a repeated report at the same spot is ignored;
     * both start at 0, so a first report at (0,0) is also ignored.
     */
    public int lastX, lastY;
    /**
     * Set once the level is found complete, so a second completion report cannot log, navigate or
     * show an ad twice.
     */
    public boolean isWaiting = false;
    public UserGuideView guideView;
    public TipButtonView autoView;//自动填充点击view
    public TipButtonView djView;//提示按钮
    public RewardDriver coverAnimator;
    public CountdownView timeView;
    public CountdownTimer timer;
    /**
     * True only after the level-3 gift guide starts; the next touch turns the full-picture preview
     * off and clears it.
     */
    public boolean isGuiding;//引导提示效果flag
    /**
     * List whose items updateHint cycles through, compared by reference against
     * data.levelState.nextTouchItemIds to notice when a new list has been loaded.
     */
    public ArrayList<Integer> touchItemIds;
    public int touchItemIndex = 0;


    public ColoringFragment(Handler handler, String evt, LevelSession session) {
        super(handler, evt, session);
    }

    @Override
    public void onShow() {
        // The timer is created here, before any touch can call startCountdown, which uses it
        // without a null check.
        super.onShow();
        // 绑定返回按钮并初始化控件
        bindBackButton();
        initBubbleTips();
        initTimer();
        Analytics.logPage("szcoloring_page");
    }

    @Override
    public void onLoadLevel() {
        super.onLoadLevel();
        GameAnalytics.logLoadStart(data.levelData);
        // Wall-clock start, so each analytics event below reports how long the download took in
        // milliseconds.
        final long startTs = System.currentTimeMillis();
        data.downloadLevel(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean finished) {
                // The download answers asynchronously, so the screen may already be detached; in
                // that case nothing is logged or shown.
                if (!isAttached()) return;
                final int duration = (int) (System.currentTimeMillis() - startTs);
                if (finished) {
                    GameAnalytics.logLoadOver(data.levelData, duration);
                    // 资源完成且有效 → 渲染游戏
                    showColorPainter();
                } else {
                    GameAnalytics.logLoadFail(data.levelData, duration);
                    // 下载失败
                    onDownloadError();
                }
            }
        });
    }

    /******************************自动填充控件*******************************/
    public final void initAutoColorAnim() {
        // Without level state no auto-fill driver is made, and coverAnimator stays null;
        // onColorSelected checks for that.
        PaintInfo info = data.levelState;
        if (info == null) return;
        coverAnimator = new RewardDriver(info, data.levelData);
        // Must run after initViews has found autoView, which is why onBoardInit calls initViews
        // first.
        autoView.bind(data.levelData, data.globalState);

        //自动填充按钮回调，启动填充动画
        autoView.setCallback(new TipListener() {
            @Override
            public void onTip(int levelOpen, int nextTouchGroupId) {
                coverAnimator.start(getHandler());
            }
        });


        coverAnimator.setListener(new RewardDriver.Listener() {
            @Override
            public void onStart() {
                // While auto-fill plays, the cover view blocks the board, the countdown is paused,
                // and the plate and both tip buttons are disabled so no other input competes with
                // the animation.
                if (isAttached()) {
                    coverView.setVisibility(View.VISIBLE);
                    if (timer != null) {
                        timer.stopTimer();
                    }
                    if (colorPainter != null) {
                        colorPainter.fadeInGame();
                    }
                    if (plateView != null) {
                        plateView.setEnabled(false);
                    }
                    autoView.setEnabled(false);
                    djView.setEnabled(false);
                }
                // Set even when detached; while it is true, startCountdown refuses to start the
                // timer.
                data.hasPendingAd = true;
            }

            @Override
            public void onProgress(AreaItem item, float density) {
                if (colorPainter == null) return; // 避免空指针
                if (!isAttached()) return; // 避免 View 未挂载时操作

                // Positions are passed as fractions of the item's size, e.g. x=150 with w=600
                // gives 0.25.
                colorPainter.placeBall(item, item.getX() / (1.0f * item.getW()),
                        item.getY() / (1.0f * item.getH()));
            }

            @Override
            public void onFinish() {
                // The flag and cover are cleared before the attach check, so a detached screen
                // never keeps hasPendingAd set; the rest re-enables what onStart disabled and
                // resumes the countdown.
                data.hasPendingAd = false;
                if (coverView != null) {
                    coverView.setVisibility(View.GONE);
                }
                if (!isAttached()) return; // 避免 View 未挂载时操作
                if (timer != null) {
                    timer.restartTimer();
                }
                if (plateView != null) {
                    plateView.setEnabled(true);
                }
                autoView.setEnabled(true);
                djView.setEnabled(true);
            }
        });
    }


    /******************************初始化绑定方法*******************************/
    public final void bindBackButton() {
        View backIv = findView(R.id.back_iv);
        backIv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // ClickThrottle drops rapid repeat taps so the exit dialog cannot open twice.
                if (ClickThrottle.isRapidClick()) return;
                onBackClicked();
            }
        });
    }

    public final void bindPause() {
        stopIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Pausing logs the event, switches the icon and stops the timer through
                // setPlayIcon(true), then opens the pause dialog, which sets claimed.
                if (ClickThrottle.isRapidClick()) return;
                Analytics.logEvent("szcoloring_page", "pause");
                UiHelper.playClickSound();
                setPlayIcon(true);
                showPromptDialogAsync();
            }
        });
    }

    /**
     * true stops the countdown; false clears claimed and restarts it, which also lets onResume
     * restart the timer again.
     */
    public final void setPlayIcon(boolean playing) {
        if (!isAttached()) return;
        if (playing) {
            stopIcon.setImageResource(R.mipmap.zx01220482871);
            if (timer != null) timer.stopTimer();
        } else {
            claimed = false;
            stopIcon.setImageResource(R.mipmap.zx0822907741);
            if (timer != null) timer.restartTimer();
        }
    }

    public final void bindToggle() {
        // The tag holds the preview state as a Boolean; it must be set before the first click,
        // because the listener unboxes it.
        bigImage.setTag(false); // 等价于 isBigImage = false
        bigImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
                boolean isBigImage = (boolean) bigImage.getTag();
                // 切换状态
                isBigImage = !isBigImage;
                bigImage.setTag(isBigImage);
                // setToggleIcon writes the same tag, so the tag and icon stay in step whether the
                // change comes from a click, a zoom or a hint.
                setToggleIcon(isBigImage);

                if (colorPainter == null) return;
                if (!isBigImage) {
                    // 隐藏游戏视图
                    colorPainter.hideGameSlow();
                } else {
                    // 显示游戏视图
                    colorPainter.restoreGameZoom();
                }
            }
        });
    }
    /**
     * Single place that keeps bigImage's tag and icon matched; onScaleChanged calls it with scale
     * > 1.2, e.g. 1.5 shows the enlarged icon and 1.0 the normal one.
     */
    public final void setToggleIcon(boolean enlarged) {
        if (bigImage == null) return;
        bigImage.setTag(enlarged);
        if (enlarged) {
            bigImage.setImageResource(R.mipmap.zx1610763764); // 当前是放大状态
        } else {
            bigImage.setImageResource(R.mipmap.zx1390965766); // 当前是原图状态
        }
    }

    public final void initPlateView() {
        plateView = findView(R.id.color_in_plate_view);
        plateView.setPlateData(data.getColorGroups());
        plateView.setChangeable(true);

        // 颜色选择
        plateView.setIColorInViewClickListener(new ColorPlatePanel.ColorPlateListener() {
            @Override
            public void onColorSelected(int colorIndex, int position) {
                if (!isAttached()) return;
                // Plate indexes below 1 are ignored; for other indexes the ids for that colour are
                // loaded into the painter, and the auto-fill group is reset so it follows the new
                // colour.
                if (colorIndex < 1) return;
                // 加载新的纹理
                colorPainter.showTouchedIds(data.loadNextTouchIds(colorIndex));
                if (coverAnimator != null) {
                    coverAnimator.resetGroup();
                }
            }

            @Override
            public void onSpecialPlate() {
            }

            @Override
            public void onPositionCentered(int previous, int current) {

            }

        });
    }

    public final void initBubbleTips() {
        bubbleTips = findView(R.id.tv_bubble_tips);
    }

    /**
     * Builds the game view inside colorin_gl_parent; all further setup happens in the listener
     * callbacks registered here.
     */
    public void showColorPainter() {
        // 初始化视图
        parentLayout = findView(R.id.colorin_parent);
        parentLayout.setVisibility(View.VISIBLE);

        FrameLayout gameParentLayout = findView(R.id.colorin_gl_parent);
        colorPainter = new GameViewController();

        colorPainter.attachGameView(gameParentLayout, data, new BoardListener() {
            @Override
            public void onBoardInit() {
                // 模型准备完毕
                if (!isAttached()) return;
                // Order matters: initViews looks up djView and autoView, which initAutoColorAnim
                // and bindDjView use straight after.
                releasePresenter();//重置
                initViews();
                initAutoColorAnim();
                bindDjView();
            }

            @Override
            public void onTouchItem(int index, int nextTouchGroupId) {
                if (data.levelState == null) return;
                if (!isAttached()) return;
                // 首次点击后隐藏气泡提示
                if (!data.autoFillAvailable) {
                    data.autoFillAvailable = true;
                    bubbleTips.setVisibility(View.GONE);
                }

                // 开始计时
                startCountdown();
                // Marks a fresh touch for the hint loop: the next 5-second tick skips the hint,
                // and the one after may show it again because isPainting is cleared.
                isHintShowing = true;
                isPainting = false;
                // 检查是否该块已涂色
                int code = data.checkGroupTouch(nextTouchGroupId);

                if (isGuiding) {
                    if (colorPainter != null) {
                        // 隐藏原图
                        bigImage.setTag(false);
                        setToggleIcon(false);
                        colorPainter.hideGameSlow();
                    }
                    isGuiding = false;
                }

                // Completion stops the timer and the low-time sound, logs the play time, hides the
                // plate and lets the game finish before going to the result page.
                if (code == -1 && !isWaiting) {
                    isWaiting = true;
                    if (timer != null) timer.stopTimer();
                    countdownSoundPlayed = false;
                    SoundPlayer.getInstance().stopSound(R.raw.wzqd_countdown01);

                    // 所有区域已完成
                    GameAnalytics.logComplete(data.levelData, data.updatePlayTime());
                    plateView.setVisibility(View.INVISIBLE);

                    colorPainter.setHidden(true);
                    colorPainter.resumeGame();
                    // The finish step runs through postOnGame, then the result page opens 300 ms
                    // later with the star count; both steps check isAttached, because either may
                    // run after the screen is gone.
                    colorPainter.postOnGame(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAttached()) return;
                            if (starView != null) {
                                // 标记完成（进度已达 100%）
                                MaterialManager.getInstance().finishMaterial(data.levelData);
                                AdManager.getInstance().showAd(BaseApp.getActivity(),"szcoloring","szLevelFinish");
                                // 跳转到通关页面
                                getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isAttached()) return;
                                        NavRouter.navigateToColorFinish(
                                                data.levelData,
                                                starView.getStartCount(),
                                                R.id.action_numberColorInFragment_to_numberColorFinshFragent
                                        );

                                    }
                                }, 300);
                            }
                        }
                    });

                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (FreeColorStore.getInstance().isSoundOn()) {
                                SoundPlayer.getInstance().preload(R.raw.game_finsh);
                            }
                        }
                    });
                } else if (code == 1) {
                    // Group finished: the next group's items are shown, and the phone vibrates for
                    // 30 ms if shaking is on.
                    colorPainter.showTouchedIds(data.levelState.nextTouchItemIds);
                    if (FreeColorStore.getInstance().isShakeOn()) {
                        if (FreeColorStore.getInstance().isShakeOn()) {
                            UiHelper.vibrate(30L);
                        }
                    }

                    data.reduceUnpaint(plateView.getWorksDataEntities(), index);
                    // The plate is refreshed at the next group id plus one, consistent with
                    // onColorSelected ignoring indexes below 1.
                    plateView.refreshPlates(  true, data.levelState.nextTouchGroupId + 1, true);

                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (FreeColorStore.getInstance().isSoundOn()) {
                                SoundPlayer.getInstance().preload(R.raw.group_finsh);
                            }
                        }
                    });
                } else {
                    data.reduceUnpaint(plateView.getWorksDataEntities(), index);
                    plateView.refreshPlates( false, data.levelState.nextTouchGroupId + 1, true);
                    // Group not finished: the plate is refreshed without the finished flag and the
                    // game view is reset.
                    colorPainter.resetGame();
                }
                // 更新进度
                refreshProgress();
            }

            @Override
            public void onScaleChanged(float scale) {
                if (!isAttached()) return;
                setToggleIcon(scale > 1.2f);
            }

            @Override
            public void onBrushMove(int px, int py, int viewX, int viewY) {
                if (!isAttached()) return;
                // Each brush stroke marks progress and stops the game animation before scoring the
                // star reward in onBrushTouch.
                data.markCompleted();
                colorPainter.stopGame();
                onBrushTouch(px, py, viewX, viewY);
            }

            @Override
            public void onBoardLoaded(boolean ok) {
                if (!isAttached()) return;
                if (ok) {
                    PaintInfo p = data.levelState;
                    // A null state or zero progress counts as a new start; anything else is logged
                    // as a continued level.
                    if (p == null || p.progress == 0) {
                        GameAnalytics.logStart(data.levelData);
                    } else {
                        GameAnalytics.logContinue(data.levelData);
                    }
                    // The play-time clock starts here; onPause and onResume pause and restart it,
                    // and completion reads it through updatePlayTime.
                    data.markStartTime();
                    initPlateView();
                    bindToggle();
                    loadHintsAsync();
                    initBrushHelper();
                    bindPause();
                    updateLevelText();
                    refreshProgress();
                    checkLevelStart();
                } else {
                    onDownloadError();
                }
            }
        });
    }

    /**
     * Each run posts itself again 5 seconds later, so while attached and on a level opened once,
     * it keeps running. A hint is shown only when no touch came during the last tick and none was
     * shown since the last touch; e.g. touch, skip one tick, show one hint, then wait for the next
     * touch.
     */
    public final void scheduleHintAnim() {
        if (!isAttached()) return;
        if (data == null || data.levelOpenCount != 1) return;
        if (hintScheduled) return;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 不在提示状态且未绘制 → 才显示提示
                if (!isHintShowing && !isPainting) {
                    updateHint();
                    isPainting = true;
                }
                scheduleHintAnim(); // 再次调度（保持循环）
                hintScheduled = false;
                isHintShowing = false;
            }
        }, 5000);
    }

    public boolean isHintShowing;
    public boolean isPainting;
    public boolean hintScheduled = false;

    /**
     * 加载 HD 路径
     */
    public void loadHintsAsync() {
        // HD line data is fetched only in debug mode; the result comes back off the UI thread, so
        // the refresh is posted back to it.
        if (LevelManager.isDebugMode()) {
            data.downloadHdLine(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean status) {
                    if (status != null && status) {
                        //展示
                        Analytics.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isAttached()) {
                                    colorPainter.refreshGameState();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    // ====================== 界面刷新 ======================
    public void updateLevelText() {
        TextView tv = findView(R.id.tv_level);
        if (data != null && data.levelData != null) {
            // Shows how many times this level has been opened, not the level id.
            tv.setText(data.levelOpenCount + "");
        }
    }


    public final void checkLevelStart() {
        // Runs once per level: the hint loop starts only while the guide flag is unset, and the
        // flag is set straight after.
        if (data.hasShownGuide()) return;
        scheduleHintAnim();
        data.markGuideShown();
    }

    //启动计时器，防止重复启动
    public boolean timerStarted = false;
    public boolean countdownSoundPlayed = false;

    /**
     * Two guards: timerStarted stops a second start, and hasPendingAd stops a start while
     * auto-fill plays.
     */
    public void startCountdown() {
        //检测是否需要启动倒计时
        if (timerStarted) return;
        if (data.hasPendingAd) return;
        timerStarted = true;

        timeView = findView(R.id.view_time);
        timer.startTimer(getHandler(), new CountdownTimer.CountdownListener() {
            @Override
            public void onTick(String formatted, int totalSec, int remain) {
                // 仅当剩余时间 ≤ 20 秒时启动播放（防重复）
                if (remain <= 20 && !countdownSoundPlayed) {
                    countdownSoundPlayed = true;
                    SoundPlayer.getInstance().play(R.raw.wzqd_countdown01, 100f, true);
                }

                timeView.updateTime(formatted, remain);
            }

            @Override
            public void onFinish(String totalTime, int totalSec) {
                if (!isAttached()) return;

                // 重置状态（即使本次未播，也要确保下次能重新开始）
                countdownSoundPlayed = false;
                SoundPlayer.getInstance().stopSound(R.raw.wzqd_countdown01);

                timeView.updateTime(totalTime, 0);

                // 触发失败
                onLevelFailed();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (colorPainter != null) {
            // The game view gets pause and resume hooks, and the countdown is stopped so time does
            // not run out while the app is in the background.
            colorPainter.onPauseHook();
        }
        if (timer != null) timer.stopTimer();
        // Session pausing only applies once auto-fill is ready; onResume restarts the clock under
        // the same condition.
        if (data.autoFillReady) {
            data.pauseSession();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (colorPainter != null) {
            colorPainter.onResumeHook();
        }
        // claimed is true while the pause dialog is up, so returning to the app then does not
        // restart the countdown behind the dialog.
        if (timer != null && !claimed) timer.restartTimer();
        if (data.autoFillReady) {
            data.markStartTime();
        }
    }


    //提示按钮回调绑定
    public final void bindDjView() {
        djView.setCallback(new TipListener() {
            @Override
            public void onTip(int levelOpen, int nextTouchGroupId) {
                updateHint();
            }
        });
        // The callback is set before bind, so a tip press always reaches updateHint.
        djView.bind(data.levelData, data.globalState);
    }

    //初始化view
    public void initViews() {
        guideView = findView(R.id.guideView);
        djView = findView(R.id.colorin_dj_view);
        autoView = findView(R.id.colorin_auto_view);
        if (data.levelData != null) {
            // Lock state of each button comes from whether tips or auto-fill are currently
            // allowed.
            djView.setLockView(data.canShowTip());
            // Level-3 gift runs once: the flag is saved first, three items of kind 0 are passed to
            // consumeItem, and the tip button is highlighted after the reward dialog closes.
            if (data.levelOpenCount == 3 && !data.hasGotLevel3Gift()) {
                data.markGot3Gift();
                // 引导显示颜色图
                isGuiding = true;
                //赠送3个提示道具
                NumberDataManager.getInstance().consumeItem(0, 3);
                RewardListDialog.showSecondReward(BaseApp.getActivity(), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean item) {
                        // 引导提示
                        if (!isAttached()) return;
                        if (djView != null) {
                            guideView.setHighLightView(djView);
                        }
                    }
                });
            }
            autoView.setLockView(data.canAutoFill());
            // Level-10 gift runs once: the board and plate jump to colour 3, three items of kind 1
            // are passed to consumeItem, and the auto-fill button is highlighted after the dialog.
            if (data.levelOpenCount == 10 && !data.hasGotLevel10Gift()) {
                data.markGot10Gift();
                // 引导显示颜色图
                colorPainter.showTouchedIds(data.loadNextTouchIds(3));
                plateView.setSmoothScrollToPosition(3);
                //赠送3个道具
                NumberDataManager.getInstance().consumeItem(1, 3);
                RewardListDialog.showFirstReward(BaseApp.getActivity(), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean item) {
                        // 引导提示
                        if (!isAttached()) return;
                        if (autoView != null) {
                            guideView.setHighLightView(autoView);
                        }
                    }
                });
            }
        }
    }

    public final void initBrushHelper() {
        brushHelper = new StarBurst();
        // Needs the handler and root view, so it is created only after the board has loaded.
        brushHelper.init(getHandler(), rootView);
    }

    public int comboCount = 0; // 连续命中计数
    /**
     * Flies a reward from the star counter's screen spot to the touch point and adds the returned
     * count to the stars. Rewards above 1 build a combo: count 2 shows level 1, count 7 level 2,
     * and 12, 24, 36 and so on show level 3, while a reward of 1 or less resets the count.
     */
    public final void onBrushTouch(int px, int py, int ww, int wh) {
        if (brushHelper == null || starView == null) return;
        if (lastX == ww && lastY == wh) return; // 重复点击？

        // dp fallbacks, replaced by the star view's location, which is always present past the
        // guard above.
        int startX = DensityUtil.dp2px(150);
        int startY = DensityUtil.dp2px(50);
        // 仅当 starView 初始化成功时才使用它的坐标
        if (starView != null) {
            startX = (int) starView.getStarLocation()[0];
            startY = (int) starView.getStarLocation()[1];
        }

        int giveC = brushHelper.onTap(startX, startY, px, py);
        if (giveC > 1) {
            comboCount++;

            if (comboCount == 2) {
                showComboEffect(1, px, py);
            } else if (comboCount == 7) {
                showComboEffect(2, px, py);
            } else if (comboCount > 10 && comboCount % 12 == 0) {
                showComboEffect(3, px, py);
            }

        } else {
            comboCount = 0;
        }
        starView.addCount(giveC);
        lastX = ww;
        lastY = wh;
    }

    // 进度更新
    public void refreshProgress() {
        // With no level state the bar shows 0; otherwise the gift icons are shown only while
        // tipVisible is false.
        if (data.levelState == null) {
            progressView.setProgress(0);
            return;
        }
        progressView.setGiftsVisible(!data.tipVisible);
        progressView.setProgress(data.levelState.progress);

    }

    public void onBackClicked() {
        showExitDialog();
    }

    private void onBackDialogResult(Boolean confirm) {
        // Confirm shows the back ad and leaves; cancel goes through setPlayIcon(false), which
        // clears claimed and restarts the timer paused by showExitDialog.
        if (confirm) {
            AdManager.getInstance().showAd(BaseApp.getActivity(), "szcoloring", "back");
            NavRouter.navigateBack();
        } else {
            // 取消恢复状态
            setPlayIcon(false);
        }
    }

    // ====================== 计时器 ======================
    public final void initTimer() {
        timer = new CountdownTimer();
    }

    //超时处理
    public void onLevelFailed() {
        // Time-up stops the timer and freezes the board until the player chooses; added time
        // subtracts a tick, restarts the timer and re-enables play.
        timer.stopTimer();
        colorPainter.setGameOver(true); // 停止游戏交互

        // 显示超时对话框，等待用户选择下一步
        SoundPlayer.getInstance().preload(R.raw.hctf_failed);
        TimeUpDialog.showTimeUp(BaseApp.getActivity(), new TimeUpDialog.Listener() {
            @Override
            public void onAddTimeSuccess() {
                if (timer != null) {
                    timer.subtractTick();
                    timer.restartTimer();
                    colorPainter.setGameOver(false);
                }
            }

            @Override
            public void onSkipped() {
                showGoHomeDialog();
            }
        });

    }

    public void showGoHomeDialog() {
        if (data != null && data.levelData != null) {
            GameAnalytics.logFail(data.levelData);
        }
        LevelFailedDialog.showDialog(BaseApp.getActivity(), new LevelFailedDialog.LevelListener() {
            @Override
            public void onContinue() {
                // Continue after failing still marks the material finished and opens the result
                // page, with a star count of 0.
                onLevelComplete();
            }

            @Override
            public void onExit() {
                AdManager.getInstance().showAd(BaseApp.getActivity(), "szcoloring", "endBackhome");
                // The exit ad is shown first, and navigation waits 200 ms and checks isAttached
                // before going back.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAttached()) return;
                        NavRouter.navigateBack();
                    }
                }, 200);
            }

            @Override
            public void onRestart() {
                goHomeWithAnalytics();
            }
        });
    }

    //通关跳转界面
    public void onLevelComplete() {
        // Completion path without a game win: marks the material done, freezes the board and stops
        // the timer before leaving.
        if (data == null) return;
        // 标记完成（进度已达 100%）
        MaterialManager.getInstance().finishMaterial(data.levelData);
        if (colorPainter != null) {
            colorPainter.resumeGame();
            colorPainter.setGameOver(true);
        }
        if (timer != null) timer.stopTimer();
        // 跳转到通关页面
        NavRouter.navigateToColorFinish(
                data.levelData,
                0,
                R.id.action_numberColorInFragment_to_numberColorFinshFragent
        );
    }
    @Override
    public void onNextLevel() {
        if (data == null) return;
        // 标记完成（进度已达 100%）
        MaterialManager.getInstance().finishMaterial(data.levelData);
        if (colorPainter != null) {
            colorPainter.resumeGame();
            colorPainter.setGameOver(true);
        }
        if (timer != null) timer.stopTimer();
        // 跳转到前一页面
        NavRouter.navigateBack();
    }

    public void checkFreeUnlock() {
        ConfirmDialog2.showConfirm(BaseApp.getActivity(), new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean confirm) {
                if (!isAttached()) return;
                if (confirm) {
                    // Confirm leaves to the current picture through goHomeWithAnalytics; cancel
                    // resumes play through setPlayIcon(false).
                    goHomeWithAnalytics();
                } else {
                    setPlayIcon(false);
                }
            }
        });
    }

    public final void goHomeWithAnalytics() {
        AdManager.getInstance().showAd(BaseApp.getActivity(), "szcoloring", "szreturn");
        // Navigation waits 300 ms after the ad call.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NavRouter.openCurrentPicture();
            }
        }, 300);
    }


    /**
     * Level 1, 2 or 3 picks the sound and image; other levels show a blank view. Each call adds a
     * new image view at the touch point and hides it after 600 ms.
     */
    public void showComboEffect(int level, int px, int py) {
        if (rewardLayout == null) return;
        final ImageView hintView = createHintView(rewardLayout, px, py);
        if (level == 1) {
            if (FreeColorStore.getInstance().isSoundOn()) {
                SoundPlayer.getInstance().preload(R.raw.good);
            }
            hintView.setImageResource(R.mipmap.zx01212342595);
        } else if (level == 2) {
            if (FreeColorStore.getInstance().isSoundOn()) {
                SoundPlayer.getInstance().preload(R.raw.great);
            }
            hintView.setImageResource(R.mipmap.zx1697241763);
        } else if (level == 3) {
            if (FreeColorStore.getInstance().isSoundOn()) {
                SoundPlayer.getInstance().preload(R.raw.amazing);
            }
            hintView.setImageResource(R.mipmap.zx2046025139);
        }

        hintView.setVisibility(View.VISIBLE);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAttached()) return;
                hintView.setVisibility(View.GONE);
            }
        }, 600);
    }

    /**
     * 创建提示图标视图
     *
     * @param px X 坐标（相对于 rewardLayout）
     * @param py Y 坐标
     * @return 添加到界面的 ImageView
     */
    public final ImageView createHintView(FrameLayout rewardLayout, int px, int py) {
        // 创建 ImageView
        ImageView hintView = new AppCompatImageView(BaseApp.getActivity());

        // 设置布局参数（宽高、位置）
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, // 宽度
                FrameLayout.LayoutParams.WRAP_CONTENT  // 高度
        );

        // The margins move the icon 50 dp left and up from the touch point.
        params.leftMargin = px - DensityUtil.dp2px(50); // 转换为像素
        params.topMargin = py - DensityUtil.dp2px(50);

        // 添加到 rewardLayout，并应用参数
        rewardLayout.addView(hintView, params);

        return hintView;
    }

    //获取路线提示
    public final void updateHint() {
        // Until the first touch, a hint also shows the bubble tip and records that the first tip
        // was shown.
        if (!data.autoFillAvailable) {
            bubbleTips.setVisibility(View.VISIBLE);
            MaterialManager.getInstance().setHadShowFirstTip(true);
        }
        if (colorPainter != null && data.levelState != null) {
            ArrayList<Integer> ids = data.levelState.nextTouchItemIds;
            // A new list object restarts at 0, and the same list moves to the next item, wrapping
            // past the end; e.g. with three ids, repeated hints show items 0, 1, 2, 0.
            if (touchItemIds != ids) {
                touchItemIndex = 0;
                touchItemIds = ids;
            } else {
                touchItemIndex++;
            }
            if (touchItemIds == null || touchItemIds.isEmpty()) return;
            if (touchItemIndex > touchItemIds.size() - 1) {
                touchItemIndex = 0;
            }

            Integer itemId = touchItemIds.get(touchItemIndex);
            AreaItem item = OfflineMapManager.getInstance().findArea(data.levelData.id, itemId, data.levelId);
            if (item != null) {
                // 计算归一化坐标
                float nx = item.getX() / (1.0f * item.getW());
                float ny = item.getY() / (1.0f * item.getH());
                colorPainter.showBallAnimated(item, nx, ny, data.isFirstOpen);
                setToggleIcon(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Running animations are cancelled before the base teardown; the resource cache and game
        // view are released after it.
        if (timeView != null) {
            timeView.cancelAnimation();
        }
        if (guideView != null) {
            guideView.cancelPulse();
        }
        super.onDestroyView();
        ResourceLoader.clearCache();
        // 释放资源
        if (colorPainter != null) {
            colorPainter.releaseGame();
        }
    }

    public void onDownloadError() {
        // 下载失败：显示错误提示，并延迟弹退出框
        ToastUtil.getInstance().showShort(BaseApp.app(), BaseApp.getActivity().getString(R.string.string_down_error));
        // 延迟 1 秒弹退出框
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showExitDialog();
            }
        }, 1000);
    }

    public final void showPromptDialogAsync() {
        // claimed stays true until setPlayIcon(false), so onResume does not restart the timer
        // while this dialog is open.
        claimed = true;
        SettingsDialog.showDialog(BaseApp.getActivity(), new SettingsDialog.PauseListener() {
            @Override
            public void onContinue() {
                // 用户点击继续
                setPlayIcon(false);
            }

            @Override
            public void onExit() {
                // 用户点击退出
                showExitDialog();
            }

            @Override
            public void onRestart() {

                checkFreeUnlock();
            }
        });
    }

    public final void showExitDialog() {
        // Pauses first, so the countdown cannot run out behind the dialog; the result goes to
        // onBackDialogResult, with the current progress stage passed to the dialog.
        setPlayIcon(true);
        // 显示退出确认
        ConfirmDialog.showConfirm(BaseApp.getActivity(), false,
                data.getProgressStage(), confirm -> onBackDialogResult(confirm));
    }

}
