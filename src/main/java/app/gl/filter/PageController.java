package app.gl.filter;

/**
 * 画布缩放状态
 */
public class PageController {

    /** 图片完整显示在画布内时的缩放比 */
    public static float fitZoom = 1f;
}
