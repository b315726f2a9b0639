/*
 * Finishes the pen-mark unlock after a reward ad: on a result of 1 it records the unlock under
 * "penMark", hides ivPaintMarkAd and switches the panel to tool 4.
 */
package app.diy;

import android.view.View;

import app.ads.ResultCallback;
import app.assets.FreeColorStore;
import app.util.UiHelper;

public class PenMarkUnlockListener implements ResultCallback<Integer> {

    private final PenToolPanel penToolPanel;

    public PenMarkUnlockListener(PenToolPanel panel) {
        this.penToolPanel = panel;
    }

    @Override
    public void onResult(Integer success) {
        if (success != 1) return;
        FreeColorStore.getInstance().markVideoUnlocked("penMark");
        PenToolPanel.getBinding(penToolPanel).ivPaintMarkAd.setVisibility(View.GONE);
        PenToolPanel.switchTool(penToolPanel, 4);
        UiHelper.playClickSound();
    }
}
