/*
 * Runs 1 s after the picture fails to load. If the fragment is still bound, it navigates back from
 * the page and shows a short toast.
 */
package app.diy;

import app.task.ToastUtil;
import app.util.NavRouter;

import com.app.newziyou.R;
import com.model.base.BaseApp;

public class ShowToastRunnable implements Runnable {
    public final StrokeResultCallback stroke;

    public ShowToastRunnable(StrokeResultCallback strokeResultCallback) {
        this.stroke = strokeResultCallback;
    }

    @Override
    public void run() {
        if (stroke.fragment.isBound() == false) {
            return;
        }

        NavRouter.navigateBackFromView(stroke.fragment.binding.getRoot());
        ToastUtil.getInstance().showShort(BaseApp.app(), BaseApp.getActivity().getString(R.string.free_color_12));
    }
    
}
