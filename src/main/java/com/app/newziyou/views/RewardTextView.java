/*
 * Reward-dialog text view that adds nothing to OutlineTextView beyond the two-argument constructor
 * used for layout inflation.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 奖励弹窗里的描边文字。
 */
public class RewardTextView extends OutlineTextView {

    public RewardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
