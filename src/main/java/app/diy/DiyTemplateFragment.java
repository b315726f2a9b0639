/*
 * Shows the template category list in a slider and keeps its scroll state across pauses. Templates
 * are reloaded on every resume and restored into an AlbumSliderController created on first use,
 * using the state that onPause stores in the shared TemplateRepository. While bound it listens on
 * EventBus for price-loaded events, which redraw the slider.
 */
package app.diy;

import android.os.Parcelable;

import com.app.newziyou.databinding.Zx021584994Binding;
import com.sabe.tada.bean.MaterialGroup;

import app.loader.AlbumSliderController;
import app.util.CommentHelper;
import data.PriceLoadedEvent;
import org.greenrobot.eventbus.EventBus;
import template.TemplateRepository;
import app.ads.ResultCallback;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiyTemplateFragment extends BaseBindingPresenter<Zx021584994Binding> {
    public AlbumSliderController frameController;
    public TemplateRepository templatePresenter;


    public DiyTemplateFragment(TemplateRepository templatePresenter) {
        this.templatePresenter = templatePresenter;
    }

    @Override
    public void onBind() {
        super.onBind();

        // 注册 EventBus
        EventBus.getDefault().register(this);

        // Delayed by 300 ms and re-checked against isBound, since the view may be gone by the time
        // the post runs.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isBound()){
                    return;
                }

                CommentHelper.promptCommentIfFinished();
            }
        }, 300L);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        // 取消 EventBus 注册
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Null or empty results leave the slider unchanged; otherwise the restore is posted 200 ms
        // later and checks binding again, because both the load and the delay are asynchronous.
        this.templatePresenter.loadTemplates(new ResultCallback<ArrayList<MaterialGroup>>() {
            @Override
            public void onResult(ArrayList<MaterialGroup> result) {
                if (result == null || result.isEmpty()) {
                    return;
                }

                if(!isBound()){
                    return;
                }

                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isBound()){
                            return;
                    }

                        // The controller is created and attached once, then reused by later
                        // resumes.
                        if (frameController == null) {
                            frameController = new AlbumSliderController();
                            frameController.bindRecyclerView(binding.categoryList);
                        }
                        frameController.restoreItems(result, templatePresenter.savedState);
                    }
                }, 200L);

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        if (frameController != null) {
            // A null state does not overwrite an earlier saved one, so the last saved position
            // survives.
            Parcelable state = frameController.saveState();
            if (state != null) {
                templatePresenter.savedState = state;
            }
        }
    }

    // 使用 EventBus 接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNodyreuqecirptnevee(PriceLoadedEvent event) {
        // Runs on the main thread; until a resume has created the controller the event is ignored.
        if (frameController != null) {
            frameController.notifyAdapter();
        }
    }
}
