/*
 * Keeps a TextView showing the diamond count from DiamondWallet and opens the coin dialog when the
 * view is tapped. bind registers this object with EventBus and must be balanced by unbind. While
 * the holder is attached, each RefreshEvent with a positive amount rereads the wallet count.
 */
package app.loader;

import android.view.View;
import android.widget.TextView;

import app.assets.DiamondWallet;
import app.assets.StarRankService;
import app.event.RefreshEvent;
import app.util.ClickThrottle;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

/**
 * 数量计数视图绑定
 */
public class CountViewHolder {

    public TextView countView;
    public boolean attached;

    /** 绑定 TextView，注册事件订阅并设置点击事件 */
    public void bind(TextView textView) {
        countView = textView;
        // EventBus rejects a second registration of the same subscriber, so bind must not run
        // again without an unbind in between.
        EventBus.getDefault().register(this);
        attached = true;
        String num = "" + DiamondWallet.getInstance().getDiamondCount();
        textView.setText(num);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped before the dialog opens.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                StarRankService.getInstance().showCoinDialog(null, false, false);
            }
        });
    }

    /** 取消绑定，注销事件订阅 */
    public void unbind() {
        EventBus.getDefault().unregister(this);
        attached = false;
    }

    /** 处理刷新事件，更新 TextView 显示的数量 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        // The displayed value is reread from the wallet, not taken from the event. Events with an
        // amount of zero or less, and events that arrive after unbind, are ignored.
        if (event.amount > 0 && attached) {
            String num = "" + DiamondWallet.getInstance().getDiamondCount();
            countView.setText(num);
        }
    }
}
