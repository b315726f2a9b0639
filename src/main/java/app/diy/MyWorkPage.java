/*
 * Shows the user's saved works in a gallery list controller that is created and registered on bind
 * and unregistered on unbind. Each resume snapshots the data source's items and switches between
 * the empty view and a loading indicator. After 200 ms it hands the items and the saved list state
 * to the controller, hiding the indicator once the restore reports success. The back button
 * navigates back from the root view.
 */
package app.diy;

import android.view.View;

import app.analytics.Analytics;
import app.data.MyWorkDataSource;
import app.loader.GalleryListController;
import app.util.ClickThrottle;
import app.util.NavRouter;

import com.app.newziyou.databinding.Zx01461636275Binding;

import java.util.ArrayList;

/**
 * My Work（我的作品）列表会话。
 */
public class MyWorkPage extends BaseBindingPresenter<Zx01461636275Binding> {

    public GalleryListController loader;
    public MyWorkDataSource dataSource;

    public MyWorkPage(MyWorkDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onBind() {
        super.onBind();
        bindEmptyAction();
        initLoader();
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                openCreate();
            }
        });
        Analytics.logPage("MyWork");
    }

    @Override
    public void onUnbind() {
        // The null check covers an unbind with no prior bind, since the loader is only created in
        // onBind.
        if (loader != null) {
            loader.unregister();
        }
        super.onUnbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The items are read once here, and the delayed post restores this same snapshot even if
        // the data source changes during the 200 ms.
        final ArrayList items = dataSource.getItems();
        // Null or empty shows the empty view without a loading indicator; otherwise the indicator
        // stays visible until restoreItems returns true.
        if (items == null || items.isEmpty()) {
            binding.consEmpty.setVisibility(View.VISIBLE);
            binding.loadingIv.setVisibility(View.GONE);
        } else {
            binding.consEmpty.setVisibility(View.GONE);
            binding.loadingIv.setVisibility(View.VISIBLE);
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isBound() || binding == null) {
                    return;
                }
                if (loader.restoreItems(items, dataSource.listState)) {
                    if (binding.loadingIv.getVisibility() == View.VISIBLE) {
                        binding.loadingIv.setVisibility(View.GONE);
                    }
                }
            }
        }, 200);
    }

    public void openCreate() {
        NavRouter.navigateBackFromView(binding.getRoot());
    }

    public final void bindEmptyAction() {
        binding.consEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
            }
        });
    }

    public final void initLoader() {
        binding.loadingIv.setVisibility(View.GONE);
        loader = new GalleryListController("unlock_mater", "woker", "woker");
        loader.bindRecyclerView(binding.rvMyWork);
        loader.register();

        // Passing null turns load more off, so the list only shows what onResume restores.
        loader.setOnLoadMoreListener(null);
    }
}
