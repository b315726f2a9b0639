/*
 * Receives the load-check result that FreeColorFragment.onResume requested and logs how long it
 * took. On success it builds a BrushLayer over the picture's storage directory and checks it
 * asynchronously; on failure it schedules ShowToastRunnable.
 */
package app.diy;

import app.ads.ResultCallback;
import app.gl.filter.BrushLayer;
import app.util.FilePaths;
import app.util.GameEventLogger;

public class StrokeResultCallback implements ResultCallback<Boolean> {
    public final FreeColorFragment fragment;
    public final long startTime;

    public StrokeResultCallback(FreeColorFragment fragment, long startTime) {
        this.fragment = fragment;
        this.startTime = startTime;
    }

    @Override
    public void onResult(Boolean ret) {
        if (fragment.isBound() == false) {
            return;
        }
        // Elapsed ms since onResume; for example, start 5000 and now 5350 gives 350.
        int cost = (int) (System.currentTimeMillis() - startTime);
        if (ret.booleanValue()) {
            GameEventLogger.logGameLoadOver(fragment.paintData.picture, cost);
            BrushLayer bv = new BrushLayer(fragment.paintData.progress, FilePaths.ensureFreeStorageDir(fragment.paintData.picture.id));
            bv.checkAsync(new UnlockResultCallback(this, bv));
            return;
        }
        GameEventLogger.logGameLoadFail(fragment.paintData.picture, cost);
        // With no handler, there is no toast and no navigation.
        if (fragment.getHandler() == null) {
            return;
        }
        fragment.getHandler().postDelayed(new ShowToastRunnable(this), 1000);
    }
}
