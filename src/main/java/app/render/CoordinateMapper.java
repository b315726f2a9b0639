package app.render;

/**
 * 坐标换算：比例坐标（0..1，左上为原点）→ 以中心为原点的 GL 坐标（-1..1，y 向上）
 */
public class CoordinateMapper {

    public static float[] normalize(float fx, float fy) {
        return new float[]{(fx - 0.5f) * 2f, (0.5f - fy) * 2f};
    }
}
