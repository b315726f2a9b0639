/*
 * Last step of the load chain: it ignores the Integer result and, if the fragment is still bound,
 * attaches touch handling to the loaded layer and shows the unlock panel.
 */
package app.diy;

import app.ads.ResultCallback;

public class BrushResultCallback implements ResultCallback<Integer> {
    public final UnlockResultCallback unlock;

    public BrushResultCallback(UnlockResultCallback u) {
        this.unlock = u;
    }

    @Override
    public void onResult(Integer result) {
        if (unlock.stroke.fragment.isBound() == false) {
            return;
        }
        unlock.stroke.fragment.attachTouchHandler(unlock.layer);
        unlock.stroke.fragment.showUnlockPanel(unlock.stroke.fragment.brush);
    }
}
