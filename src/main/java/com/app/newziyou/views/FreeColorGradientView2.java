/*
 * Horizontal color slider. Its track shows a three-stop linear gradient (dark, base, light), and a
 * bitmap thumb sits over a circle tinted with the picked color. setCurrentColor rebuilds the stops
 * from a base color and recenters the thumb. Touches move the thumb and sample a color by blending
 * the two stops on either side of the touch, and the listener hears only on ACTION_UP. onLayout
 * sizes the track from padding and the thumb's half width, and the shader is rebuilt whenever
 * bounds change because it is tied to track coordinates.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;

import com.app.newziyou.R;

import app.util.ColorUtil;
import app.util.DensityUtil;

import listener.OnColorChangedListener;

@SuppressWarnings("SameParameterValue")
public class FreeColorGradientView2 extends View {
    //轨道边框
    public NinePatchDrawable frameDrawable;

    //边框图
    public Bitmap frameBitmap;

    //滑块画笔
    public Paint thumbPaint;

    //点击X坐标
    public int touchX = 0;

    //点击Y坐标
    public int touchY;

    /**
     * Inset by half the thumb bitmap's width on each side, so the thumb drawn at either end stays
     * inside the view.
     */
    public final RectF trackRect = new RectF();
    public float cornerRadius;

    //视图阴影画笔
    public Paint shadowPaint;
    //视图渐变画笔
    public Paint gradientPaint;

    //滑块中心Y
    public float thumbCenterY;
    //滑块中心X
    public float thumbCenterX;
    public int markerWidth;
    public int markerGap;
    public int shadowRadius;
    public int bitmapMargin;
    public int frameOffset;

    //3色渐变着色器
    public Shader gradientShader;

    //当前选中的颜色
    @ColorInt
    public int currentColor = 0;

    //渐变色数组
    public final int[] gradientColors = {Color.BLACK, Color.RED, Color.WHITE};


    /**
     * Decoded once in init; half its width and height become the thumb center in bitmap
     * coordinates.
     */
    public Bitmap thumbBitmap;

    public FreeColorGradientView2(Context context) {
        super(context);
        init();
    }

    public FreeColorGradientView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FreeColorGradientView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //更新渐变色
    public final void updateGradient() {
        // 三个颜色位置
        float[] positions = new float[]{0, 0.5f, 1.0f};
        //创建渐变色着色器
        this.gradientShader = new LinearGradient(
                trackRect.left, trackRect.top, trackRect.right, trackRect.bottom,
                gradientColors, positions, Shader.TileMode.CLAMP);
        //设置渐变色
        gradientPaint.setShader(gradientShader);
    }

    public OnColorChangedListener listener;

    /**
     * Reports the middle stop, the base color, along with the sampled color.
     */
    public void notifyColorChanged(int color) {
        if (listener != null) listener.onColorChanged(this, gradientColors[1], color);
    }


    public final void init() {
        setClickable(true);
        cornerRadius = DensityUtil.dp2px(6F);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(2f, 1f, 1f, Color.GRAY);

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        thumbPaint.setColor(currentColor);

        // A software layer lets shadowPaint's shadow layer show on shapes; in the layout editor
        // the layer gets no paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, isInEditMode() ? null : gradientPaint);

        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.zx0888424953);

        // The thumb center is local to the bitmap; drawThumb translates the canvas so this point
        // lands on the touch position.
        thumbCenterY = thumbBitmap.getHeight() / 2F;
        thumbCenterX = thumbBitmap.getWidth() / 2F;

        markerWidth = DensityUtil.dp2px(26F);
        markerGap = DensityUtil.dp2px(5F);

        shadowRadius = DensityUtil.dp2px(6F);

        bitmapMargin = DensityUtil.dp2px(28F);

        frameOffset = DensityUtil.dp2px(8F);


        frameBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.zx590437443);
        //设置边框九宫格图
        if (frameBitmap != null) {
            // The nine-patch chunk lets the frame stretch to any track width; if the decode
            // returns null, frameDrawable stays null and onDraw skips the frame.
            frameDrawable = new NinePatchDrawable(
                    getResources(),
                    frameBitmap,
                    frameBitmap.getNinePatchChunk(),
                    new Rect(),
                    null);
        }
    }

    /**
     * 颜色混合
     */
    public int blendColor(int srcColor, int tarColor, float factor) {

        // A factor of 0 returns srcColor and 1 returns tarColor; the source alphas are ignored and
        // the result is always opaque.
        int red = (int) (Color.red(tarColor) * factor + Color.red(srcColor) * (1 - factor));
        int green = (int) (Color.green(tarColor) * factor + Color.green(srcColor) * (1 - factor));
        int blue = (int) (Color.blue(tarColor) * factor + Color.blue(srcColor) * (1 - factor));

        return Color.argb(255, red, green, blue);
    }

    /**
     * 绘制滑块
     */
    public final void drawThumb(Canvas canvas) {
        // Zero means no position yet, so the thumb starts at the track center; a touch exactly at
        // x 0 is handled the same way.
        if (touchX == 0) {
            touchX = (int) (trackRect.left + trackRect.width() * 0.5);
        }

        //偏移量
        float dx, dy;
        // Centers the thumb vertically in the view.
        dy = getHeight() / 2F - thumbCenterY;
        dx = touchX - thumbCenterX;
        //限制偏移量范围
        dx = Math.max(trackRect.left - thumbCenterX, Math.min(dx, trackRect.right - thumbCenterX));

        // The clamp keeps the thumb center between the track ends; with a track of 30 to 330, a
        // half width of 20 and touchX 400, dx becomes 310 and the center lands at 330.
        canvas.translate(dx, dy);

        thumbPaint.setColor(currentColor);

        // The 11 dp tinted circle is drawn first, under the thumb bitmap, at the thumb center.
        canvas.drawCircle(thumbCenterX, thumbCenterY, DensityUtil.dp2px(11F), thumbPaint);
        //绘制滑块图片
        canvas.drawBitmap(thumbBitmap, 0, 0, thumbPaint);
        //重置canvas坐标
        canvas.translate(-dx, -dy);
    }

    public void selectColorAt(int x, int y, boolean isNotify) {
        // x轴偏移量
        int dx;
        // Clamps x to the track so the scale below falls in 0 to 1.
        dx = (int) Math.max(trackRect.left, Math.min(x, trackRect.right));

        // 缩放到 [0,1]
        float scale = 1f / trackRect.width() * (dx - trackRect.left);

        // The upper half blends base to light and the lower half dark to base; with black, red and
        // white, scale 0.75 gives red and white mixed half and half, and 0.25 gives black and red
        // half and half.
        if (scale > 0.5) {
            currentColor = blendColor(gradientColors[1], gradientColors[2], (scale - 0.5f) * 2);
        } else {
            currentColor = blendColor(gradientColors[0], gradientColors[1], scale * 2);
        }

        if (isNotify)
            notifyColorChanged(currentColor);
    }

    //设置当前颜色 并更新渐变色
    public void setCurrentColor(@ColorInt int selectedColor, boolean isNotify) {
        // The light stop uses a lightness of at least 0.9 and the dark stop at most 0.1, both
        // taken from ColorUtil's lightness of the selected color.
        this.currentColor = selectedColor;

        String colorStr = ColorUtil.formatColorHex(selectedColor);
        float lightness = ColorUtil.getColorLightness(colorStr);
        //亮度变浅后颜色
        int whiteColor = ColorUtil.adjustColorHsl(colorStr, Math.max(lightness, 0.9f), 0);
        //亮度变深后颜色
        int blackColor = ColorUtil.adjustColorHsl(colorStr, Math.min(lightness, 0.1f), 1);
        //覆盖渐变色的颜色数组
        this.gradientColors[0] = blackColor;
        this.gradientColors[1] = selectedColor;
        this.gradientColors[2] = whiteColor;

        // The shader is rebuilt so that it draws the new stops.
        updateGradient();

        // Recenters the thumb; before layout trackRect is empty, so touchX becomes 0 and drawThumb
        // recenters it later.
        touchX = (int) (trackRect.left + trackRect.width() * 0.5f);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shader is null until the first layout change or setCurrentColor, so until then only
        // the thumb is drawn.
        if (gradientShader != null) {
            //绘制填充阴影
            canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, shadowPaint);
            //绘制渐变色
            canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, gradientPaint);
            //绘制边框
            if (frameDrawable != null) {
                // The frame reaches 2 dp below the track's bottom.
                frameDrawable.setBounds((int) trackRect.left, (int) trackRect.top, (int) trackRect.right, (int) trackRect.bottom + DensityUtil.dp2px(2F));
                frameDrawable.draw(canvas);
            }
        }

        drawThumb(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        trackRect.set(getPaddingLeft() + thumbCenterX, (bottom - top) / 2f - cornerRadius,
                right - left - getPaddingRight() - thumbCenterX, (bottom - top) / 2f + cornerRadius);

        // Only a change of bounds rebuilds the shader here; setCurrentColor rebuilds it for color
        // changes.
        if (changed)
            updateGradient();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action, whether down, move or up, moves the thumb and resamples the color.
        touchX = (int) event.getX();
        touchY = (int) event.getY();

        selectColorAt(touchX, touchY, false);

        invalidate();

        // Only the release samples a second time with notification, so the listener gets one call
        // per gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 抬起时通知颜色变化
            selectColorAt(touchX, touchY, true);
        }
        // The super call keeps the view's click handling, since init made it clickable.
        return super.onTouchEvent(event);
    }

    public void setOnColorChangedListener(OnColorChangedListener l) {
        this.listener = l;
    }
}
