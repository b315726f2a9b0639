/*
 * Hosts the painting canvas as an on-demand GL surface whose frames only clear to the background
 * color. Touches are mapped through the fitted image quad to normalized image coordinates and
 * hit-tested against BrushLayer areas. They are recorded there as fills or strokes, and each step
 * is reported to the GlRenderListener. ReplayHelper animates a progress fraction over the recorded
 * strokes. The region map must be loaded before layout, because onSizeChanged reads its size.
 */
package app.gl.filter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import app.ads.ResultCallback;

import com.app.newziyou.R;
import com.app.newziyou.bean.AreaItem;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 绘画画布：触摸映射到图片坐标、命中区域，并把画过的内容记入 BrushLayer；
 * GL 绘制本身只是占位（清屏为画布底色）
 */
public class GlRenderView extends GLSurfaceView implements GLSurfaceView.Renderer {

    /** 画面四边形的纹理坐标（三角带：左下、右下、左上、右上） */
    public static final float[] UV = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    public final BrushLayer layer;
    public final GlRenderListener listener;
    public final ReplayHelper helper = new ReplayHelper();
    /**
     * Image quad in GL coordinates, in the same corner order as UV; it starts full-screen and is
     * shrunk in onSizeChanged.
     */
    public float[] vertex = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Reused output buffer, so the uv array seen in onTouchEvent is overwritten on the next event.
     */
    public float[] point = new float[2];
    public float lastX;
    public float lastY;
    public boolean painting;

    public GlRenderView(Activity activity, BrushLayer layer, GlRenderListener listener) {
        super(activity);
        this.layer = layer;
        this.listener = listener;
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // Posted so onFinish runs on the UI thread after the constructor returns.
        post(listener::onFinish);
    }

    /** 图片等比完整显示在画布中央 */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Scale that fits the whole image; e.g. a 1000 x 500 image in an 800 x 800 view gives
        // min(0.8, 1.6) = 0.8. It is stored in a static field shared by all views.
        PageController.fitZoom = Math.min(w / (float) layer.regionMap.getWidth(), h / (float) layer.regionMap.getHeight());
        // Half extents in GL units. The example gives hx = 1000*0.8/800 = 1.0 and hy = 500*0.8/800
        // = 0.5, a quad of full width and half height.
        float hx = layer.regionMap.getWidth() * PageController.fitZoom / w;
        float hy = layer.regionMap.getHeight() * PageController.fitZoom / h;
        vertex = new float[]{-hx, -hy, hx, -hy, -hx, hy, hx, hy};
        listener.onSizeChanged(PageController.fitZoom, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float[] uv = GlHelper.interpolateInView(x, y, getWidth(), getHeight(), vertex, UV, point);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            listener.onTouchDown(x, y);
            AreaItem area = uv == null ? null : layer.areaAt(uv[0], uv[1]);
            // A gesture counts only when it starts on an area; touches on transparent pixels or
            // outside the image are ignored until the next down.
            painting = area != null;
            if (painting) {
                // The bucket (mode 1) opens no stroke; its fill is left to whoever handles
                // onAreaTap.
                if (layer.brushMode != 1) {
                    layer.beginStroke(area, uv[0], uv[1]);
                }
                listener.onTouchUp(x, y);
                if (layer.brushMode == 1) {
                    listener.onAreaTap(area, (int) x, (int) y, uv[0], uv[1]);
                }
                requestRender();
            }
        } else if (action == MotionEvent.ACTION_MOVE && layer.stroke != null && uv != null) {
            // Moves extend only an open stroke and are dropped while outside the quad.
            layer.strokeTo(uv[0], uv[1]);
            listener.onDragMove(x, y, lastX, lastY);
            requestRender();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && painting) {
            // Closing the stroke makes any later moves of this gesture be ignored.
            painting = false;
            layer.stroke = null;
            listener.onPaintEnd();
        }
        // Stored after every event so onDragMove receives the previous event's position.
        lastX = x;
        lastY = y;
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /** 油漆桶填充区域，(x, y) 为波纹中心（图片归一化坐标） */
    public void onAreaTouch(AreaItem item, float x, float y) {
        layer.fill(item);
        requestRender();
    }

    /** 撤销一步 */
    public void resumeRender() {
        // Needs at least one recorded stroke.
        layer.undo();
        requestRender();
    }

    /** 清空画布 */
    public void pauseRender() {
        layer.clear();
        requestRender();
    }

    public void refreshColor() {
        requestRender();
    }

    public void refreshBrush() {
        requestRender();
    }

    public ReplayHelper getBaseGLViewHelper() {
        return helper;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread; alpha is forced to 1 whatever the resource color holds.
        int bg = getResources().getColor(R.color.gl_bg);
        GLES20.glClearColor(Color.red(bg) / 255f, Color.green(bg) / 255f, Color.blue(bg) / 255f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /** 绘画记录回放：progress 为已显示的记录比例（每条记录 200ms） */
    public class ReplayHelper {
        public ValueAnimator animator;
        public float progress = 1f;

        public long duration() {
            // 200 ms per stroke with a floor of one: five strokes give 1000 ms, and none gives 200
            // ms.
            return Math.max(1, layer.strokes.size()) * 200L;
        }

        public void play(ResultCallback<Float> callback) {
            // A finished replay restarts from 0; otherwise it resumes, e.g. progress 0.4 with five
            // strokes seeks to 400 ms.
            seekTo(progress >= 1f ? 0 : (long) (progress * duration()), 1f, callback);
        }

        public void pause(ResultCallback<Float> callback) {
            if (animator != null) {
                // Cancelling also ends the running animator, whose end listener then reports its
                // progress to the earlier callback.
                animator.cancel();
            }
            callback.onResult(progress);
        }

        /** 跳到 time 毫秒处，speed > 0 时按该速度继续回放 */
        public void seekTo(long time, float speed, ResultCallback<Float> callback) {
            if (animator != null) {
                animator.cancel();
            }
            progress = Math.min(1f, time / (float) duration());
            requestRender();
            // With no speed or nothing left to play, the callback fires at once and no animator
            // starts.
            if (speed <= 0f || progress >= 1f) {
                callback.onResult(progress);
                return;
            }
            animator = ValueAnimator.ofFloat(progress, 1f);
            // The remaining fraction of the duration is divided by speed: progress 0.4, 1000 ms
            // and speed 2 give 300 ms.
            animator.setDuration((long) ((1f - progress) * duration() / speed));
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                requestRender();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.onResult(progress);
                }
            });
            animator.start();
        }

        /** 结束回放，保存作品色层 */
        public void stop() {
            if (animator != null) {
                animator.cancel();
            }
            progress = 1f;
            // Saves on every stop, whatever the replay progress was.
            layer.save();
            requestRender();
        }
    }
}
