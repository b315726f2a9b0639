/*
 * A Paint that can install a Porter-Duff transfer mode when it is built, keeps alpha within 0..255
 * on every API level, and drops any text locale change.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import androidx.core.math.MathUtils;

/**
 * Paint 的子类。
 */
public class AlphaPaint extends Paint {
    public AlphaPaint() {
        super();
    }

    public AlphaPaint(final int flags){
        super(flags);
    }

    /**
     * There is no explicit super call, so Paint's default constructor runs and no flags are set
     * before the mode is applied.
     */
    public AlphaPaint(final PorterDuff.Mode mode){
        setXfermode(new PorterDuffXfermode(mode));
    }

    public AlphaPaint(final int flags, final PorterDuff.Mode mode){
        super(flags);

        setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * alpha 限定在 0..255；API 30 以下通过颜色的 alpha 通道设置透明度。
     */
    @Override
    public void setAlpha(final int a){
        // Below API 30, alpha is written into the top byte of the color, and & binds tighter than
        // |. Example: with color 0x80FF0000 and a = 300, the clamp gives 255, masking leaves
        // 0x00FF0000, and the result is 0xFFFF0000.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            final int color = getColor();
            setColor(color & 0x00ffffff | (MathUtils.clamp(a,0, 255) << 24));
        } else {
            super.setAlpha(MathUtils.clamp(a,0, 255));
        }
    }

    /**
     * 忽略文本语言设置。
     */
    @Override
    public void setTextLocales(@NonNull LocaleList localeList) {

    }
}
