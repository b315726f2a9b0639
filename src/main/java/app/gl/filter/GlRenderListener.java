package app.gl.filter;

import com.app.newziyou.bean.AreaItem;

/**
 * 画布事件
 */
public interface GlRenderListener {

    void onTouchDown(float x, float y);

    /** 画笔移动到 (x, y)，上一点为 (lastX, lastY) */
    void onDragMove(float x, float y, float lastX, float lastY);

    /** 手指在区域内落下，开始绘制（油漆桶随后回调 onAreaTap） */
    void onTouchUp(float x, float y);

    void onSizeChanged(float value, boolean fromTap);

    /** 油漆桶点中区域：屏幕坐标 (x, y)，图片归一化坐标 (sx, sy) */
    void onAreaTap(AreaItem area, int x, int y, float sx, float sy);

    /** 画布就绪 */
    void onFinish();

    /** 一笔结束 */
    void onPaintEnd();
}
