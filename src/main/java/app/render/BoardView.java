/*
 * Shows a board image through BoardRenderer on a GLSurfaceView that redraws only when asked, and
 * turns touch into panning, pinch zoom, fling and tap selection. onTouchEvent sends multi-pointer
 * events to the ScaleGestureDetector and single-pointer events to the GestureDetector. Their
 * listeners turn screen pixels into normalized coordinates and call renderer methods, either
 * directly on the UI thread or through queueEvent on the GL thread, and then call requestRender.
 * ValueAnimators drive camera moves, fling, the pulsing highlight, redraw timers and the
 * background fade. The animating flag blocks touch and new camera animations while one runs. Tap
 * selection reads colors from the PhotoState's original bitmap and searches outward until a pixel
 * matches an AreaItem.
 */
package app.render;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.app.newziyou.R;
import com.app.newziyou.bean.AreaItem;
import com.app.newziyou.aebn.RadiusInfo;
import com.sabe.tada.bean.MaterialEntity;

import app.util.UiHelper;
import android.view.ScaleGestureDetector;
import app.board.BoardListener;

import java.util.ArrayList;
import java.util.List;

// 视图层
public class BoardView extends GLSurfaceView {

    /**
     * These limits are static, so the constructor's wallpaper change to minScale applies to the
     * whole class, not only to the new instance.
     */
    public static float defaultScale = 1.0f;
    public static float minScale = 1.0f;
    public static float maxScale = 10.0f;
    /**
     * Target zoom used by zoomToFit and by focusRegionAnimated when it is not told to keep the
     * current zoom.
     */
    public static float focusScale = 9.0f;
    //当前是否在动画中
    public boolean animating = false;
    // 触摸模式：0无  1按下  2多点
    public int modeNone = 0;
    /**
     * onTouchEvent compares touchMode against these three values to choose which detector gets
     * each event.
     */
    public int modeDown = 1;
    public int modePointer = 2;
    public int touchMode = modeNone;
    // 缩放当前比例
    public float scale = 1.f;
    // 当前比例
    public float baseScale = minScale;
    ///缩放手势
    public ScaleGestureDetector scaleDetector;
    //触摸手势
    public GestureDetector gestureDetector;
    ///多点触控
    public boolean multiTouch = false;
    /**
     * Normalized and clamped pinch focus, set once in onScaleBegin and passed to moveBy on every
     * onScale step of the same pinch.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Set on each finger down and cleared on pointer up and after a tap, so a tap selects only
     * when no second pointer went down in between.
     */
    public boolean zoomLocked = false;
    /**
     * zoomAnimator drives fling, and panAnimator is the plain redraw timer reused by
     * runRenderAnimation.
     */
    public ValueAnimator zoomAnimator;
    public ValueAnimator panAnimator;
    /**
     * While true, onTouchEvent rejects every event.
     */
    public boolean gameOver;
    public final PhotoState board;
    public final BoardListener listener;
    public final BoardRenderer renderer;
    /**
     * Infinite highlight pulse. It keeps running until cancelHighlight stops it.
     */
    public ValueAnimator highlightAnimator;

    /**
     * GLSurfaceView requires the client version and config chooser to be set before setRenderer,
     * and setRenderMode only after it, so this order must be kept.
     */
    public BoardView(Context context, MaterialEntity host, PhotoState photoState, BoardListener boardListener) {
        super(context);
        if (UiHelper.isWallpaper(host)) minScale = 0.7f;
        listener = boardListener;
        board = photoState;
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.OPAQUE);
        // The opaque background color covers the GL content at first, and fadeBackground later
        // fades it out.
        int gameBgColor = context.getResources().getColor(R.color.gl_bg);
        this.setBackgroundColor(gameBgColor);
        setZOrderOnTop(false);
        renderer = new BoardRenderer(context, photoState);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        fadeBackground(gameBgColor);
        // The intro camera animation starts here, so touches are ignored until it ends because
        // animating is set.
        startIntro();
        initGestures(context);
    }

    //开始动画
    public void startIntro() {
        // Pan stays at 0,0 while scale grows from 0.3 to defaultScale over 2000 ms. At the end, if
        // some ids are still untouched, a redraw timer of 200 ms plus 32 ms per untouched id runs
        // before onBoardInit. For example, 10 ids with 4 touched give 200 + 6 × 32 = 392 ms.
        // Otherwise onBoardInit fires at once.
        animateCamera(false, 2000, 0, 0,
                0, 0,
                0.3f, defaultScale, new Runnable() {
                    @Override
                    public void run() {
                        boolean anim = false;
                        if (renderer != null) {
                            int[] items = renderer.getIds();
                            int touchCount = renderer.getTouchedCount();
                            if (items != null && items.length > 0) {
                                int diff = items.length - touchCount;
                                if (diff > 0) {
                                    float timer = 200 + diff * 32f;
                                    int moveTime = (int) timer;
                                    runTimer(moveTime);
                                    anim = true;
                                }
                            }
                        }
                        if (!anim && listener != null) listener.onBoardInit();
                    }
                });
    }

    ////焦点移动到某个区域
    public void focusOn(AreaItem item, float centerX, float centerY) {
        // pickRegion projects centerX/centerY back to screen pixels itself before handing the item
        // to handleRegionTap.
        pickRegion(item.x, item.y, centerX, centerY, item, listener);
        requestRender();
    }

    /**
     * Does nothing unless the pulse has started. clearHighlight is queued to the GL thread, where
     * the renderer's highlight state is changed.
     */
    public void cancelHighlight() {
        if (highlightAnimator != null && highlightAnimator.isStarted()) {
            //移除动画效果
            highlightAnimator.cancel();
            highlightAnimator.removeAllListeners();
            if (this.renderer != null) {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        renderer.clearHighlight();
                    }
                });
            }
        }
    }

    //动画模拟定时器
    public final void runRenderAnimation(long duration) {
        // Only one redraw timer exists. A running one is cancelled and restarted with the new
        // duration. Each frame only calls requestRender, so frames keep being drawn for that time
        // even though the render mode is WHEN_DIRTY.
        if (panAnimator == null) {
            panAnimator = ValueAnimator.ofFloat(0, 1);
        } else {
            if (panAnimator.isRunning()) panAnimator.cancel();
        }
        panAnimator.removeAllListeners();
        panAnimator.setDuration(duration);
        panAnimator.setInterpolator(new LinearInterpolator());
        panAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                requestRender();
            }
        });
        panAnimator.start();
    }

    /**
     * Pixel deltas become fractions of the view. For example, a 108 px drag on a 1080 px wide view
     * pans by 0.1. onScroll passes the negated x distance, because its distances are previous
     * minus current position, and it keeps y as is for the upward GL y axis.
     */
    public final void panByPixels(float pixelX, float pixelY) {
        float width = getWidth();
        float height = getHeight();
        renderer.pan(pixelX / width, pixelY / height);
        requestRender();
    }

    /**
     * Each frame gives the decelerated factor to either the highlight or the zoom interpolation in
     * the renderer. That interpolation moves pan from the from-values to the target values and
     * scale from fromScale to scale3.
     */
    public void animateCamera(boolean isHighLight, long duration,
                              float fromPanX, float fromPanY,
                              float panX, float panY,
                              float fromScale, float scale3, Runnable endRun) {

        //无需动画
        if ((fromPanX == panX && fromPanY == panY) && (fromScale == scale3)) {
            if (endRun != null) getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    endRun.run();
                }
            }, duration);
            return;
        }
        // A request made during another camera animation is dropped, and its endRun runs at once,
        // synchronously.
        if (animating) {
            if (endRun != null) endRun.run();
            return;
        }
        //动画执行期间，无法继续操作
        animating = true;
        // The animator is not kept in a field, so nothing else can cancel it. Touch stays blocked
        // until it reaches factor 1.
        ValueAnimator sa = ValueAnimator.ofFloat(0, 1f);
        sa.setDuration(duration);
        sa.setInterpolator(new DecelerateInterpolator());
        sa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                float factor = (float) va.getAnimatedValue();
                //平移动画
                if (isHighLight) {
                    renderer.applyHighlightFrame(factor,
                            fromPanX, fromPanY,
                            panX, panY,
                            fromScale, scale3);
                } else {
                    renderer.applyZoomFrame(factor, fromPanX, fromPanY,
                            panX, panY,
                            fromScale, scale3);
                }
                // The end is detected here rather than by a listener. Both scale fields take the
                // target value so that the next pinch starts from it.
                if (factor >= 1.0f) {
                    //结束动画
                    animating = false;
                    //更新倍数；
                    baseScale = scale3;
                    scale = scale3;
                    if (endRun != null) endRun.run();
                }
                requestRender();
            }
        });
        sa.start();
    }

    /**
     * 惯性滑动
     */
    public void fling(float startX, float startY, float velocityX, float velocityY) {
        // Velocities in px/s become view sizes per second, and a fling under one view size per
        // second on both axes is ignored. Example: 2700 px/s on a 1080 px view gives 2.5, which
        // picks 0.2 s. That makes an offset of 0.5, or 0.25 at baseScale 2, so offX = startX +
        // 0.25 / 1.5 ≈ startX + 0.167. y is subtracted because screen y points down.
        float width = getWidth() * 1f;
        float height = getHeight() * 1f;
        velocityX = velocityX / width;
        velocityY = velocityY / height;
        if (Math.abs(velocityX) < 1 && Math.abs(velocityY) < 1) return;
        float duration = 0;
        if (Math.abs(velocityX) < 2 && Math.abs(velocityY) < 2) duration = 0.1f;
        else if (Math.abs(velocityX) < 3 && Math.abs(velocityY) < 3) duration = 0.2f;
        else duration = 0.3f;
        float ofX = velocityX * duration;
        ofX = ofX / baseScale;
        float ofY = velocityY * duration;
        ofY = ofY / baseScale;
        float offX = startX + ofX / 1.5f;
        float offY = startY - ofY / 1.5f;
        // Cancels any fling still running before a new one starts.
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
            zoomAnimator.removeAllListeners();
        }
        zoomAnimator = ValueAnimator.ofFloat(0, 1);
        zoomAnimator.setDuration((long) (duration * 1000));
        zoomAnimator.setInterpolator(new DecelerateInterpolator());
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                float factor = (float) va.getAnimatedValue();
                renderer.flingFrame(factor, startX, startY, offX, offY);
                // When the fling settles, the render items are rebuilt for the new view position.
                if (factor >= 1f) {
                    //滑动结束，同步场景数据
                    syncTiles();
                }
                requestRender();
            }
        });
        zoomAnimator.start();
    }

    public final void moveBy(float x, float y) {
        // Applies baseScale around the focus (x, y). The listener hears the scale on every call,
        // which means on every pinch step.
        renderer.setOffset(baseScale, x, y);
        requestRender();
        if (listener != null) listener.onScaleChanged(baseScale);
    }

    //同步场景
    public void syncTiles() {
        // The items are built on the UI thread and copied into a new list, so the GL-thread
        // setItems works on its own list. A null result leaves the renderer unchanged.
        List items = board.buildRenderItems();
        if (items != null) {
            final ArrayList tiles = new ArrayList<>(items);
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderer.setItems(tiles);
                }
            });
            requestRender();
        }
    }


    /**
     * Scale is kept fixed from one pinch's start until onScaleEnd. onScale returns false, which
     * leaves events unhandled, so the detector's factor keeps growing from onScaleBegin and
     * multiplying it onto scale gives the total zoom. Example: scale 9.5 with factor 1.2 gives
     * 11.4, which is clamped to 10.
     */
    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            //保存本次缩放比例；
            baseScale = scale * detector.getScaleFactor();
            //缩放比例校正与校验
            if (baseScale < minScale) {
                baseScale = minScale;
            } else if (baseScale > maxScale) {
                baseScale = maxScale;
            }
            //根据缩放比例与缩放中心处理平移效果
            moveBy(offsetX, offsetY);
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            float width = getWidth() * 1.f;
            float height = getHeight() * 1.f;
            float factX = detector.getFocusX() / width;
            float factY = detector.getFocusY() / height;
            // The focus goes from pixels to view fractions, then through
            // CoordinateMapper.normalize, and is then clamped by the renderer.
            float[] nsMap = CoordinateMapper.normalize(factX, factY);
            offsetX = nsMap[0];
            offsetY = nsMap[1];
            float[] clapRange = renderer.clampOffset(offsetX, offsetY);
            offsetX = clapRange[0];
            offsetY = clapRange[1];
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Commits the pinch result so the next pinch multiplies from it.
            scale = baseScale;
        }
    }

    public class GestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // A pointer-down between this call and tap-up clears the flag, so the tap is not
            // treated as a selection.
            zoomLocked = true;
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            if (zoomLocked) {
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                selectAtPixel(x, y);
            }
            zoomLocked = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float pixelX, float pixelY) {
            // Negated x distance and raw y distance match the GL axes, as panByPixels expects.
            panByPixels(-pixelX, pixelY);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
            if (renderer != null) {
                // A fling starts from the renderer's current normalized offset.
                float[] normalXY = renderer.getOffset();
                float startX = normalXY[0];
                float startY = normalXY[1];
                fling(startX, startY, velocityX, velocityY);
            }
            return false;
        }
    }

    public final void initGestures(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // Quick scale is the double-tap-and-drag zoom. Turning it off, along with double tap and
        // long press, leaves pinch, scroll, fling and single tap.
        scaleDetector.setQuickScaleEnabled(false);
        scaleDetector.setQuickScaleEnabled(false);
        gestureDetector = new GestureDetector(context, new GestureListener());
        gestureDetector.setOnDoubleTapListener(null);//取消双击
        gestureDetector.setIsLongpressEnabled(false);//取消长按
    }

    /**
     * 像素坐标转换
     */
    public final void selectAtPixel(int px, int py) {
        // Pixels become 0..1 fractions and then clip space -1..1 with y flipped. For example, a
        // tap at (270, 480) on a 1080x1920 view gives u = v = 0.25 and clip (-0.5, 0.5).
        float u = px / (getWidth() * 1f);
        float v = py / (getHeight() * 1f);

        // OpenGL Y 轴方向向上，必须翻转
        float clipX = (u - 0.5f) * 2.0f;
        float clipY = (-v + 0.5f) * 2.0f;

        float[] normalXY = renderer.unproject(clipX, clipY);
        // A null result from unproject means no image point, so the tap is ignored.
        if (normalXY == null) return;
        float centerX = normalXY[0];
        float centerY = normalXY[1];

        findNearestRegion(px, py, centerX, centerY, listener);
    }

    public boolean findNearestRegion(int px, int py, float centerX, float centerY, BoardListener needL) {
        // Turns the normalized image point into bitmap pixel coordinates.
        int w = (int) (board.width * centerX);
        int h = (int) (board.height * centerY);

        // The search radius is in image pixels and shrinks as zoom grows: fitScale 1 allows 25
        // rings, 5 allows 5, and above 25 only the center pixel is checked.
        int max = (int) (25 / renderer.getFitScale()); // 最大半径（决定查找范围）
        int xpos = w;//最近点的X坐标
        int ypos = h;
        AreaItem selected = regionAt(board, xpos, ypos);
        // Ring d checks every pixel at Chebyshev distance d+1: first the right and left columns
        // from top to bottom, then the bottom and top rows. The first match wins, and xpos/ypos
        // move to that pixel.
        for (int d = 0; selected == null && d < max; d++) {
            for (int x = -d - 1, y = -d - 1; y <= d + 1; y++) {
                //x=d+1 的一列 → target 在 (d+1, y)
                int px1 = xpos - x; // x轴方向移动后的坐标
                int py1 = y + ypos; // y轴方向移动后的坐标
                selected = regionAt(board, px1, py1);
                if (selected != null) {
                    xpos = px1;
                    ypos = py1;
                    break;
                }
                //未命中时改查 (-d-1, y)
                px1 = xpos + x;
                py1 = y + ypos;
                selected = regionAt(board, px1, py1);
                if (selected != null) {
                    xpos = px1;
                    ypos = py1;
                    break;
                }
            }
            if (selected != null) break;//距离最近的点
            for (int x = -d - 1, y = -d - 1; x <= d + 1; x++) {
                //y=d+1 的一行 → target 在 (x, d+1)
                int px1 = x + xpos; // x轴方向移动后的坐标
                int py1 = ypos - y; // y轴方向移动后的坐标
                selected = regionAt(board, px1, py1);
                if (selected != null) {
                    xpos = px1;
                    ypos = py1;
                    break;
                }
                //未命中时改查 (x, -d-1)
                px1 = x + xpos;
                py1 = ypos + y;
                selected = regionAt(board, px1, py1);
                if (selected != null) {
                    xpos = px1;
                    ypos = py1;
                    break;
                }
            }
            if (selected != null) break;//距离最近的点
        }


        // The original tap pixel is reported together with the matched pixel's normalized
        // position.
        if (selected != null) {
            // 返回像素坐标和对应的区域
            handleRegionTap(px, py,
                    xpos / (board.width * 1f),
                    ypos / (board.height * 1f)
                    , selected, needL);
            return true;
        }
        return false;
    }

    public final AreaItem regionAt(PhotoState board, int x, int y) {
        // Bounds are checked against the original bitmap. Transparent pixels never match, and the
        // first candidate from getNextTouchItems whose ARGB color equals the pixel is returned.
        if (board != null && board.getOriginal() != null && x >= 0 && y >= 0 && x < board.getOriginal().getWidth() && y < board.getOriginal().getHeight()) {
            int pixel = board.getOriginal().getPixel(x, y);//当前点的颜色
            if (pixel != Color.TRANSPARENT) {
                for (AreaItem item : board.getNextTouchItems()) {
                    if (pixel == item.getAreaColorARGB()) return item;
                }
            }
        }
        return null;
    }

    /**
     * Stops the highlight, records the touched ids in the board, and then reloads the renderer's
     * items on the GL thread.
     */
    public void setLayout(ArrayList<Integer> ids) {
        cancelHighlight();
        board.updateTouch(ids);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) renderer.reloadItems();
            }
        });
        requestRender();
    }

    public void centerBoard(Runnable runnable) {
        // Tiles are synced before a 2000 ms move from the current center and fit scale to pan 0,0
        // at 0.9.
        float[] center = renderer.getCenter();
        float fromZoom = renderer.getFitScale();
        syncTiles();
        animateCamera(true, 2000, center[0], center[1],
                0f, 0f,
                fromZoom, 0.9f, runnable);
    }

    //重复执行高光动画
    public final void startHighlight(AreaItem item) {
        cancelHighlight();
        // Pulses from 1.0 to 0.6 and back over each 2000 ms cycle after a 200 ms delay. Each
        // frame's value is captured in its own queued runnable for the GL thread.
        highlightAnimator = ValueAnimator.ofFloat(1.0f, 0.6f, 1.0f);
        highlightAnimator.setDuration(2000);
        highlightAnimator.setStartDelay(200);
        highlightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        highlightAnimator.setInterpolator(new DecelerateInterpolator());
        highlightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float a = (float) animation.getAnimatedValue();
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        renderer.highlight(item, a);
                    }
                });
                requestRender();
            }
        });
        highlightAnimator.start();
    }

    //结束游戏，展示图片
    public void finishBoard() {
        // The ready flag is set on the UI thread before showFinal is queued for the GL thread.
        board.setReady(true);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.showFinal();
            }
        });
        requestRender();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false rejects the down event, and the rest of that gesture is then not
        // delivered to this view.
        if (animating) return false;
        if (gameOver) return false;
        // getAction equals ACTION_DOWN only for the first finger, and later fingers arrive as
        // masked pointer actions.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchMode = modeDown;
        } else {
            int actionMasked = event.getActionMasked();
            if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                touchMode = modePointer;
                multiTouch = true;
            } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                // Lifting any extra finger ends pinch mode and rebuilds items for the new zoom.
                touchMode = modeNone;
                multiTouch = false;
                zoomLocked = false;
                syncTiles();
            }
        }
        // During a pinch only the scale detector sees events, so scrolls and flings don't mix with
        // zoom.
        if (touchMode == modePointer) {
            scaleDetector.onTouchEvent(event);
            return true;
        } else if (!multiTouch) {
            return gestureDetector.onTouchEvent(event);
        }
        // 多点抬起滞后过程
        else {
            // Events that arrive while multiTouch is still set are consumed without any gesture
            // handling.
            return true;
        }

    }

    //回收原始图片
    public void refreshBoard() {
        // The original bitmap is the one regionAt samples for tap hit testing.
        if (board != null) board.recycleOriginal();
    }

    @WorkerThread
    public boolean hasBitmap() {
        // Requires a thumbnail that exists and has not been recycled.
        Bitmap thumb = board.getThumb();
        return thumb != null && !thumb.isRecycled();
    }

    //场景重置
    public void reset() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // The renderer's release runs on the GL thread.
                renderer.release();
            }
        });
        requestRender();
    }

    public void pickRegion(int px, int py, float norX, float norY, @NonNull AreaItem item, BoardListener needL) {
        // Inverts selectAtPixel's mapping. For example, clip (-0.5, 0.5) on a 1080x1920 view gives
        // pixel (270, 480).
        float[] suv = renderer.project(norX, norY);
        int tx = (int) (getWidth() * (suv[0] / 2f + 0.5f));
        int ty = (int) (getHeight() * (0.5f - suv[1] / 2f));
        handleRegionTap(tx, ty, norX, norY, item, needL);
    }

    //放大区域所在的位置
    public void zoomToFit(long duration) {
        // Moves from the current center and fit scale to pan 0,0 at focusScale, then syncs tiles.
        float[] xy = renderer.getCenter();
        float fromZoom = renderer.getFitScale();
        float endZoom = focusScale;
        animateCamera(true, duration,
                xy[0], xy[1],
                0f, 0f,
                fromZoom, endZoom, new Runnable() {
                    @Override
                    public void run() {
                        syncTiles();
                    }
                });
    }

    public void setGameOver(boolean gameOver) {
        this.gameOver = gameOver;
    }

    public void resetZoom(long duration) {
        // Same as zoomToFit, but the target zoom is 1.0.
        float[] xy = renderer.getCenter();
        float fromZoom = renderer.getFitScale();
        float endZoom = 1.0f;
        animateCamera(true, duration,
                xy[0], xy[1],
                0f, 0f, fromZoom, endZoom, new Runnable() {
                    @Override
                    public void run() {
                        syncTiles();
                    }
                });
    }


    public void focusRegionAnimated(long duration, AreaItem item, float fox, float foy, boolean fix) {
        startHighlight(item);

        // The target pan is the negated normalized focus point, so the camera moves toward that
        // point.
        float[] offset = CoordinateMapper.normalize(fox, foy);
        float endX = offset[0];
        float endY = offset[1];
        float[] xy = renderer.getCenter();
        //旧比例
        float scale = renderer.getFitScale();
        //默认缩放值
        float endZoom = fix ? scale : focusScale;
        //当前缩放值
        float curZ = renderer.getFitScale();
        // Both values come from getFitScale, so a view already zoomed past focusScale keeps its
        // zoom. For example, fitScale 10 with fix false gives 9, which is replaced by 10.
        if (curZ > endZoom) endZoom = scale;
        animateCamera(true, duration, xy[0], xy[1],
                -endX, -endY,
                scale, endZoom,
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onScaleChanged(renderer.getFitScale());
                        syncTiles();
                    }
                });
    }

    /**
     * 选中区域后的处理：通知监听、标记选中并执行聚焦动画
     */
    public void handleRegionTap(int x, int y, float norX, float norY, @NonNull AreaItem item, BoardListener needL) {
        // onBrushMove fires at once, while onTouchItem waits 300 ms, the same length as the
        // renderer's focus animation queued below.
        if (needL != null) needL.onBrushMove(x, y, item.x, item.y);
        board.markSelected(item);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needL != null)
                    needL.onTouchItem(item.groupId, item.getIdentify());
            }
        }, 300);
        RadiusInfo params = new RadiusInfo();
        params.selectItemBean = item;
        params.duration = 300;
        params.centerPoint = new float[]{norX, norY};
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.focus(params);
            }
        });
        // Keeps frames coming for the 300 ms focus animation, since WHEN_DIRTY mode would
        // otherwise draw once.
        runRenderAnimation(300);
    }

    public final void runTimer(int totalWidth) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
        // The argument is used as the duration in milliseconds. Every frame redraws, and
        // onBoardInit fires when the value reaches 1.
        valueAnimator.setDuration(totalWidth);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                requestRender();
                float va = (float) animation.getAnimatedValue();
                if (va >= 1.0f && listener != null) listener.onBoardInit();
            }
        });
        valueAnimator.start();
    }

    public final void fadeBackground(int oldBg) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        // After a 300 ms delay, the constructor's background color keeps its RGB while its alpha
        // falls from 255 to 0 over 500 ms. For example, at 0.5 the alpha is 127. The last frame
        // sets the background fully transparent.
        valueAnimator.setStartDelay(300); // 延迟开始
        valueAnimator.setDuration(500);
        int oldR = Color.red(oldBg);
        int oldG = Color.green(oldBg);
        int oldB = Color.blue(oldBg);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                int transparency = (int) ((1 - animatedValue) * 255);
                int currentColor = Color.argb(transparency, oldR, oldG, oldB);
                if (animatedValue >= 1f) {
                    setBackgroundColor(Color.argb(0, 0, 0, 0));
                } else {
                    setBackgroundColor(currentColor);
                }
            }
        });
        valueAnimator.start();
    }
}
