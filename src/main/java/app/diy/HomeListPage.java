/*
 * Hosts the home tab pager. Each resume asks the data source for category groups. Once a non-empty
 * result arrives, it rebuilds the pager adapter and binds the tab strip to the pager using the
 * source's titles. Work from the load callback is moved onto the UI thread and dropped if the page
 * was unbound in the meantime. When auto-play is enabled, a sign-in dialog is posted half a second
 * after a successful load.
 */
package app.diy;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.ads.ResultCallback;
import app.analytics.Analytics;
import app.assets.PlaybackController;
import app.data.HomeDataSource;
import app.util.ClickThrottle;
import app.util.NavRouter;
import app.util.UiHelper;

import com.app.newziyou.databinding.Zx830247466Binding;
import com.app.newziyou.adapter.ContentPagerAdapter;
import com.sabe.tada.bean.MaterialGroup;

import java.util.List;

/**
 * 首页 Tab 列表页。
 */
public class HomeListPage extends BaseBindingPresenter<Zx830247466Binding> {

    public HomeDataSource dataSource;
    public FragmentManager fragmentManager;
    public boolean autoPlayEnabled;

    public HomeListPage(HomeDataSource dataSource, FragmentManager fragmentManager, boolean autoPlayEnabled) {
        this.dataSource = dataSource;
        this.fragmentManager = fragmentManager;
        this.autoPlayEnabled = autoPlayEnabled;
    }

    @Override
    public void onBind() {
        super.onBind();
        bindClick();
        Analytics.logPage("HomeListPage");
    }

    @Override
    public void onResume() {
        if (dataSource == null) {
            return;
        }
        // The pager is only built inside this callback, so it stays empty until categories arrive,
        // and a null or empty result leaves it untouched.
        dataSource.loadCategories(new ResultCallback<List<MaterialGroup>>() {
            @Override
            public void onResult(List<MaterialGroup> result) {
                Analytics.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && !result.isEmpty()) {
                            // Checked after the UI-thread hop because the page can be unbound
                            // while the load is in flight; bound views are only touched while
                            // isBound reports true.
                            if (!isBound()) {
                                return;
                            }
                            runAutoPlay();
                            // A fresh adapter is set on every successful resume load, replacing
                            // whatever adapter the pager held before.
                            ContentPagerAdapter adapter = new ContentPagerAdapter(fragmentManager, 1, dataSource);
                            binding.libPager.setAdapter(adapter);
                            binding.libTabLayout.bindViewPager(binding.libPager, dataSource.getTitles());
                        }
                    }
                });
            }
        });
    }

    public void openDetail() {
        if (!isBound()) {
            return;
        }
        NavRouter.navigateBackFromView(binding.getRoot());
    }

    public final void runAutoPlay() {
        if (!autoPlayEnabled) {
            return;
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Rechecked after the 500 ms delay, since the page may be unbound before the
                // posted runnable runs.
                if (!isBound()) {
                    return;
                }
                PlaybackController.getInstance().showSignInDialog();
            }
        }, 500);
    }

    public final void bindClick() {
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before the click sound and the back navigation
                // run.
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                openDetail();
            }
        });
    }
}
