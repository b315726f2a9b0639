/*
 * Finishes the watermark unlock after a reward ad: on a result of 1 it records the unlock under
 * "penWatermark", hides ivPaintWatermarkAd and switches the panel to tool 3.
 */
package app.diy;

import android.view.View;

import app.ads.ResultCallback;
import app.assets.FreeColorStore;
import app.util.UiHelper;

public class PenWatermarkUnlockListener implements ResultCallback<Integer> {

    private final PenToolPanel penToolPanel;

    public PenWatermarkUnlockListener(PenToolPanel panel) {
        this.penToolPanel = panel;
    }

    @Override
    public void onResult(Integer success) {
        if (success != 1) return;
        FreeColorStore.getInstance().markVideoUnlocked("penWatermark");
        PenToolPanel.getBinding(penToolPanel).ivPaintWatermarkAd.setVisibility(View.GONE);
        PenToolPanel.switchTool(penToolPanel, 3);
        UiHelper.playClickSound();
    }
}
