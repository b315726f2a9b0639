/*
 * Shows a paged list of material entities for one source id and keeps it in step with events
 * posted on the EventBus. Binding registers the page on the bus and unbinding removes it. Each
 * resume schedules a load 250 ms later whose result rebuilds the list from the data source,
 * restoring the list state that onPause stored in dataSource.listState. The list controller is
 * created lazily on the first refresh, and its load-more hook fetches another page and appends it
 * on the UI thread. Event handlers redraw the adapter, refresh one item, or replace the whole list
 * when a matching source update arrives.
 */
package app.diy;

import android.os.Parcelable;
import android.view.View;

import app.ads.ResultCallback;
import app.analytics.Analytics;
import app.data.MaterialDataSource;
import data.CoverChangeEvent;
import app.event.RefreshEvent;
import data.SourceUpdateEvent;
import data.UnlockEvent;
import app.loader.AlbumListController;
import app.util.CommentHelper;

import com.app.newziyou.databinding.Zx0824500529Binding;
import com.sabe.tada.bean.MaterialEntity;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

/**
 * 素材列表会话，支持加载更多。
 */
public class MaterialListPage extends BaseBindingPresenter<Zx0824500529Binding> {

    public AlbumListController listLoader;
    public MaterialDataSource dataSource;

    public MaterialListPage(MaterialDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** 加载素材数据 */
    private void loadDataDelayed() {
        // Runs from a delayed post, so the page may already be unbound; in that case no page is
        // requested.
        if (!isBound()) {
            return;
        }
        if (dataSource == null) {
            return;
        }
        dataSource.loadPage(dataSource.sourceId, new ResultCallback<List<MaterialEntity>>() {

            @Override
            public void onResult(List<MaterialEntity> result) {
                onDataChanged(result);
            }
        });
    }

    private void onDataChanged(List<MaterialEntity> result) {
        // The passed result is not used: refreshList rereads dataSource.getItems(), so the list
        // shows whatever the data source holds at that moment.
        refreshList();
    }

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isBound()) {
                    return;
                }
                CommentHelper.promptCommentIfFinished();
            }
        }, 300);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Pairs with the register call in onBind, so bus events stop reaching this page once its
        // views are released.
        EventBus.getDefault().unregister(this);
        if (listLoader != null) {
            listLoader.markLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDataDelayed();
            }
        }, 250);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listLoader != null) {
            // The state is kept on the data source so refreshList can hand it back to
            // restoreItems; a null state leaves the previously saved one in place.
            Parcelable state = listLoader.saveState();
            if (state != null) {
                dataSource.listState = state;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listLoader != null) {
            listLoader.onHide();
        }
    }

    public void refreshList() {
        if (!isBound()) {
            return;
        }
        // Lazy creation: the first refresh after binding builds the controller against the current
        // binding's RecyclerView.
        if (listLoader == null) {
            initList();
        }
        ArrayList<MaterialEntity> list = dataSource.getItems();
        // The loading indicator is hidden only when restoreItems returns true; otherwise it keeps
        // its current visibility.
        if (listLoader.restoreItems(list, dataSource.listState)) {
            if (binding.loadingIv != null && binding.loadingIv.getVisibility() == View.VISIBLE) {
                binding.loadingIv.setVisibility(View.GONE);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDamaidtneved(RefreshEvent event) {
        if (listLoader == null) {
            return;
        }
        // An empty list has nothing to redraw, so the adapter notification is skipped.
        if (listLoader.isEmpty()) {
            return;
        }
        listLoader.notifyAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemCoverChange(CoverChangeEvent event) {
        if (!isBound()) {
            return;
        }
        if (listLoader == null || event == null) {
            return;
        }
        listLoader.refreshItem(event.item);
    }

    /**
     * 解锁素材后刷新 UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUblakcolnutnevem(UnlockEvent event) {
        if (listLoader == null) {
            return;
        }
        listLoader.notifyAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSource(SourceUpdateEvent event) {
        if (!isBound()) {
            return;
        }
        if (listLoader == null) {
            return;
        }
        if (dataSource == null) {
            return;
        }
        if (event == null) {
            return;
        }
        // Updates meant for any other source id are ignored.
        if (event.groupIndex != dataSource.sourceId) {
            return;
        }
        dataSource.applyUpdate(event.groupCount, event.items);
        // Only a groupCount of 1 replaces the shown items; other counts update the data source but
        // leave the visible list as it is until the next refresh.
        if (event.groupCount == 1) {
            listLoader.replaceItems(dataSource.getItems());
        }
    }

    public final void initList() {
        listLoader = new AlbumListController("unlock_materia", dataSource.pageName);
        listLoader.bindRecyclerView(binding.rvCategory);
        listLoader.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only the source id is passed, so any paging position has to be tracked inside
                // the data source rather than by this listener.
                dataSource.loadPage(dataSource.sourceId, new ResultCallback<List<MaterialEntity>>() {
                    @Override
                    public void onResult(final List<MaterialEntity> result) {
                        // The result may arrive off the UI thread, so the append is posted there
                        // and skipped if the page was unbound in the meantime.
                        Analytics.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isBound()) {
                                    return;
                                }
                                listLoader.appendItems(result);
                            }
                        });
                    }
                });
            }
        });
    }
}
