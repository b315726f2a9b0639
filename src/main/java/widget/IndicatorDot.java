/*
 * Custom view that draws one rounded bar. The bar takes the selected or unselected color from
 * chosen, and its width is the view width minus rectWidth. Each setter stores its value and calls
 * invalidate, so onDraw repaints with the new value. getLocation reports whether the dot is first,
 * last or in between among its parent's children.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * 调色板指示器的圆点：选中为长条，未选中缩短 rectWidth。
 */
public class IndicatorDot extends View {
    public int rectWidth;
    public final int selectedColor;
    public final int unselectedColor;
    public boolean chosen;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public IndicatorDot(Context context, int startWidth, int selectedColor, int unselectedColor, boolean chosen) {
        super(context);
        this.rectWidth = startWidth;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        this.chosen = chosen;
    }

    public void setRectWidth(int width) {
        rectWidth = width;
        invalidate();
    }

    public void setChoose(boolean choose) {
        chosen = choose;
        invalidate();
    }

    public int getLocation() {
        // Needs a ViewGroup parent; if the view is not attached, getParent is null and
        // indexOfChild throws.
        ViewGroup parent = (ViewGroup) getParent();
        int index = parent.indexOfChild(this);
        // First child gives 0, last gives 2, any other gives 1; a lone child is index 0 and gets
        // 0, and index 3 of 5 children gets 1.
        return index == 0 ? 0 : index == parent.getChildCount() - 1 ? 2 : 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(chosen ? selectedColor : unselectedColor);
        // With a width of 60 and a rectWidth of 20, the bar spans 0 to 40, leaving the right 20
        // pixels empty.
        rect.set(0, 0, getWidth() - rectWidth, getHeight());
        // A corner radius of half the height turns both ends of the bar into semicircles.
        canvas.drawRoundRect(rect, getHeight() / 2f, getHeight() / 2f, paint);
    }
}
