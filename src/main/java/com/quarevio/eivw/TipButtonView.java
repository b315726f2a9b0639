/*
 * A button that spends one hint item (mode 0) or one auto item (mode 1) from the shared WorkInfo
 * held by NumberDataManager; the daoju_type attribute selects the mode. A click must pass the
 * throttle, enabled, lock and binding checks before useItem runs. useItem either decrements the
 * count, saves it and tells the TipListener the new count, or, when none are left, plays an ad
 * whose result code 1 adds one item. refreshView shows either the count badge or the ad badge, and
 * setLockView hides both behind an unlock-level label.
 */
package com.quarevio.eivw;

import app.material.NumberDataManager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.task.ToastUtil;

import com.app.newziyou.R;
import com.app.newziyou.views.OutlineTextView;
import com.model.base.BaseApp;
import com.quarevio.aebn.WorkInfo;
import com.sabe.tada.bean.MaterialEntity;

import app.util.ClickThrottle;

import app.game.LevelManager;

import app.stats.DownloadStats;

import app.board.TipListener;

import app.core.AdManager;

import app.listener.AdCallback;

public class TipButtonView extends ConstraintLayout {
    /**
     * 0 selects the hint item and its counter, 1 the auto item. Any other value uses the auto
     * counter but the hint icon.
     */
    public int mode;
    public MaterialEntity userData;
    /**
     * The click handler only checks it for null, and its tipCount is read only when the feature is
     * off; otherwise useItem reads NumberDataManager's WorkInfo.
     */
    public WorkInfo tipStock;
    public ImageView iconView;
    public TextView textView;
    public TipListener listener;
    public ImageView adView;
    public OutlineTextView djUnlockLevelText;
    public OutlineTextView autoUnlockLevelText;
    public boolean locked = false;

    /**
     * With null attrs the three-argument constructor returns before inflating, so this constructor
     * inflates afterwards, with mode left at 0.
     */
    public TipButtonView(@NonNull Context context) {
        this(context, null);
        initView(context);
    }

    public TipButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TipButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null) return;
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberColorDaoju);
        mode = mTypedArray.getInt(R.styleable.NumberColorDaoju_daoju_type, 0);
        mTypedArray.recycle();
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_tip_button, this, true);
        iconView = findViewById(R.id.dj_icon);
        textView = findViewById(R.id.dj_tv);
        adView = findViewById(R.id.dj_ad);
        djUnlockLevelText = findViewById(R.id.tv_dj_unlock_level);
        autoUnlockLevelText = findViewById(R.id.tv_auto_unlock_level);
        if (mode == 1) {
            iconView.setBackgroundResource(R.mipmap.ic_auto_tool);
        } else {
            iconView.setBackgroundResource(R.mipmap.ic_tip_tool);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                if (!isEnabled()) {
                    return;
                }
                if (locked) {
                    return;
                }
                if (userData == null) return;
                if (tipStock == null) return;
                useItem();
            }
        });
    }

    public final void useItem() {
        // When the feature is off, the listener gets the bound tipCount, and nothing is spent or
        // saved.
        if (!LevelManager.isFeatureEnabled()) {
            notifyCount(tipStock.tipCount);
            return;
        }
        WorkInfo model = NumberDataManager.getInstance().getCreateInfo();
        int value = mode == 0 ? model.tipCount : model.autoCount;
        // With no items left, an ad is offered instead of using one.
        if (value <= 0) {
            showAdForTip(model);
        } else {
            consumeTip(model);
            NumberDataManager.getInstance().saveCreateInfo();
            // The local copy is lowered to match the decrement in consumeTip: a count of 3 becomes
            // 2 in the model, and 2 is sent to the listener.
            value--;
            notifyCount(value);
            refreshView(model);
        }
    }

    /**
     * Changes the count for the current mode in place and reports the use together with the new
     * remaining count.
     */
    public final void consumeTip(WorkInfo model) {
        if (mode == 0) {
            model.tipCount--;
            DownloadStats.reportUse(201, 1, model.tipCount, "useTip", null);
            return;
        }
        model.autoCount--;
        DownloadStats.reportUse(202, 1, model.autoCount, "useMobang", null);
    }

    public final void refundTip(WorkInfo model) {
        if (mode == 0) {
            model.tipCount++;
            DownloadStats.reportRefund(201, 1, model.tipCount, "useTip", null);
            return;
        }
        model.autoCount++;
        DownloadStats.reportRefund(202, 1, model.autoCount, "useMobang", null);
    }

    public final void notifyCount(int value) {
        if (listener != null) {
            listener.onTip(1, value);
        }
    }

    public void bind(MaterialEntity userData, WorkInfo tipStock) {
        this.userData = userData;
        this.tipStock = tipStock;
        refreshView(tipStock);
    }

    public void refreshView(WorkInfo model) {
        // Feature off or locked hides both the count and the ad badge.
        if (!LevelManager.isFeatureEnabled() || locked) {
            textView.setVisibility(GONE);
            adView.setVisibility(GONE);
            return;
        }

        int value = mode == 0 ? model.tipCount : model.autoCount;
        textView.setText(String.valueOf(value));
        // Exactly one badge is visible: the number while items remain, the ad marker at zero.
        boolean visible = value > 0;
        textView.setVisibility(visible ? VISIBLE : GONE);
        adView.setVisibility(visible ? GONE : VISIBLE);
    }

    public final void showAdForTip(WorkInfo model) {
        String trigger = mode == 0 ? "getTip" : "getMobang";
        AdManager.getInstance().playAdWithPlacement(BaseApp.getActivity(), trigger, new AdCallback() {
            @Override
            public void onResult(int code) {
                // Only code 1 grants an item; code 2 shows a toast, and any other code is ignored.
                // The granted item is saved and shown but not used, and the listener is not told.
                if (code != 1) {
                    if (code == 2) {
                        ToastUtil.getInstance().showShort(BaseApp.app(), R.string.free_color_110);
                    }
                    return;
                }
                refundTip(model);
                NumberDataManager.getInstance().saveCreateInfo();
                refreshView(model);
            }
        });
    }

    public void setCallback(TipListener listener) {
        this.listener = listener;
    }

    /**
     * Unlocking shows both badges without looking at the count and leaves the unlock label
     * visible; a later refreshView picks the right badge.
     */
    public void setLockView(boolean locked) {
        this.locked = locked;
        if (locked) {
            adView.setVisibility(GONE);
            textView.setVisibility(GONE);
            if (mode == 1) {
                autoUnlockLevelText.setVisibility(VISIBLE);
            } else {
                djUnlockLevelText.setVisibility(VISIBLE);
            }
        } else {
            adView.setVisibility(VISIBLE);
            textView.setVisibility(VISIBLE);
        }
    }
}
