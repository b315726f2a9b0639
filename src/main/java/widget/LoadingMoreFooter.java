/*
 * Footer for loading more list items: a 30 dp ProgressBar, centered with 10 dp padding above and
 * below, shown only while the state is loading.
 */
package widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import app.util.DensityUtil;
import me.jingbin.library.BaseLoadMore;

/**
 * 列表加载更多时底部的转圈。
 */
public class LoadingMoreFooter extends BaseLoadMore {

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(10);
        setPadding(0, padding, 0, padding);
        addView(new ProgressBar(context), new LayoutParams(DensityUtil.dp2px(30), DensityUtil.dp2px(30)));
        // Starting in the complete state keeps the footer hidden until loading begins.
        setState(STATE_COMPLETE);
    }

    @Override
    public void setState(int state) {
        // Every state other than loading uses GONE, so the hidden footer takes no layout space.
        setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
    }
}
