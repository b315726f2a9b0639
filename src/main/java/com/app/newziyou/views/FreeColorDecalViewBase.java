/*
 * Base view that gives subclasses gesture math over MotionEvent pointers (distances, an angle and
 * midpoints) and a press tracker that tells a tap from a drag. recordTouchDown must run on the
 * down event first. isStillClick is then called on moves and clears pressed once the finger strays
 * too far, and isClick on release needs both pressed and a short elapsed time. The offset, mode,
 * scale, rotation and matrix fields are only declared and initialized here.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DensityUtil;

public class FreeColorDecalViewBase extends View {


    public FreeColorDecalViewBase(Context context) {
        super(context);
        init(context, null);
    }

    public FreeColorDecalViewBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FreeColorDecalViewBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Empty hook called from each constructor; an override runs during base construction, before
     * the subclass's own field initializers.
     */
    public void init(Context context, AttributeSet attrs) {
    }

    //=====触摸工具方法======
    public float offsetX = 0, offsetY = 0;
    //当前模式
    public int mode = 0; // 初始
    public float scale = 1.0f; // 缩放值
    public float rotationDegrees = 0f;
    //=========
    public PointF midPoint = new PointF(); //双指中点
    public Matrix matrix = new Matrix();     //当前
    public Matrix savedMatrix = new Matrix();//原始/参照
    //=======计算2个坐标点的距离========
    public static float distance(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return DensityUtil.dpFloat((float) Math.sqrt(x * x + y * y));
    }

    /*
     *获取2个触点的距离
     */
    public float spacing(MotionEvent event) {
        // Reads pointer indices 0 and 1, so the event must carry at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    /*
    点到触点的距离
    */
    public float distanceTo(PointF point, MotionEvent event) {
        // Only the first pointer is measured against the point.
        float x = event.getX(0) - point.x;
        float y = event.getY(0) - point.y;
        return (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    //触点相对于x轴的角
    public float angleTo(PointF point, MotionEvent event) {
        // atan2 yields -180 to 180 degrees from the point to the first pointer; screen y grows
        // downward, so positive angles turn clockwise.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - point.y, event.getX(0) - point.x));
    }

    /*
    *获取2个触点的中间点
     */
    public PointF midPointOf(MotionEvent event) {
        PointF p = new PointF();
        p.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        return p;
    }

    /*
     *两个顶点的中点
     */
    public PointF matrixMidPoint(float[] mats) {
        // Reads indices 0,1 and 6,7 as two corners, so mats needs at least eight values; corners
        // (0,0) and (100,50) give (50,25).
        float x = mats[0], y = mats[1], ex = mats[6], ey = mats[7];
        PointF p = new PointF();
        p.set((x + ex) / 2, (y + ey) / 2);
        return p;
    }

    /*
    * 点击检测===
    * 记录按下坐标及时间
     */
    public long touchDownTime;
    /**
     * Set only by recordTouchDown and read back by the click checks.
     */
    public float touchDownX, touchDownY;
    public boolean pressed; // true=正在按压状态

    public float getTouchDownXForClick() {
        return touchDownX;
    }

    public float getTouchDownYForClick() {
        return touchDownY;
    }

    public void recordTouchDown(MotionEvent event) {
        touchDownTime = System.currentTimeMillis();
        touchDownX = event.getX();
        touchDownY = event.getY();
        pressed = true; // 重置按压状态
    }

    /*
    * 检查是否是临时点击
     */
    public boolean isStillClick(MotionEvent event) {
        // Once a move has cancelled the press, every later check stays false until the next
        // recordTouchDown.
        if (!pressed) {
            return false; // 已取消点击，不再处理
        }
        // 判断是否移动过多（超出误差阈值）
        float touchMoveX = event.getX();
        float touchMoveY = event.getY();
        // The limit of 5 is compared in whatever units distance returns.
        float distance = FreeColorDecalViewBase.distance(touchDownX, touchDownY, touchMoveX, touchMoveY);
        if (distance > 5) { // 移动距离超过5，取消点击
            pressed = false;
            return false;
        }
        return true;
    }

    /*
    * 判断是否为点击
     */
    public boolean isClick() {
        // A click needs a release under 100 ms and a press that was never cancelled, so a slow tap
        // that never moves still does not count.
        boolean timeCond = (System.currentTimeMillis() - touchDownTime) < 100; // 按下到现在的时间＜100ms
        return timeCond && pressed; // 满足条件且未提前取消
    }
}
