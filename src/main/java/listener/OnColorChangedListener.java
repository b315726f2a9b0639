/*
 * Callback that receives a FreeColorGradientView2 together with a base color and a selected color.
 */
package listener;

import com.app.newziyou.views.FreeColorGradientView2;

public interface OnColorChangedListener {
    void onColorChanged(FreeColorGradientView2 view, int baseColor, int selectedColor);
}
