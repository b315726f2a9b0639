package listener;

import com.app.newziyou.views.Weivtneidargroloceerf2;

public interface OnColorChangedListener {
    void onColorChanged(Weivtneidargroloceerf2 view, int baseColor, int selectedColor);
}
