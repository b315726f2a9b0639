/*
 * Second step of the load chain. When the layer check reports true and the fragment is still
 * bound, it passes the fragment's handler and a BrushResultCallback to the progress helper.
 */
package app.diy;

import app.ads.ResultCallback;
import app.gl.filter.BrushLayer;

public class UnlockResultCallback implements ResultCallback<Boolean> {
    public final StrokeResultCallback stroke;
    public final BrushLayer layer;

    public UnlockResultCallback(StrokeResultCallback stroke, BrushLayer layer) {
        this.stroke = stroke;
        this.layer = layer;
    }

    @Override
    public void onResult(Boolean unlocked) {
        if (stroke.fragment.isBound() == false) {
            return;
        }
        // A false result, or no progress helper, ends the chain here.
        if (unlocked.booleanValue()) {
            ProgressHelper pvHelper = stroke.fragment.progressHelper;
            if (pvHelper != null) {
                pvHelper.hideAfterDelay(stroke.fragment.getHandler(),
                        new BrushResultCallback(this));
            }
        }
    }
}
