/*
 * Reward dialog that grants every reward in a list and shows the first two. Granting happens
 * inside bindViews, which runs from onCreate, so rewards are applied when the dialog is created,
 * not when the receive button is tapped. dismiss is overridden to report true, so the receive
 * button, and any other close that goes through dismiss, reports the same result.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads.ResultCallback;
import app.assets.DiamondWallet;
import app.material.NumberDataManager;
import app.util.ClickThrottle;
import app.util.UiHelper;

import com.app.newziyou.R;
import com.quarevio.aebn.RewardInfo;

import java.util.List;

public class RewardDialog extends BaseDialog {
    public ResultCallback<Boolean> callback;
    /**
     * Every entry is granted, but only indexes 0 and 1 get an icon and a count on screen. Any
     * further entries are granted without being shown.
     */
    public List<RewardInfo> rewards;
    public ImageView rewardOneIcon;
    public TextView rewardOneText;
    public ImageView rewardTwoIcon;
    public TextView rewardTwoText;

    public RewardDialog(@NonNull Context context, List<RewardInfo> rewards, ResultCallback<Boolean> callback) {
        super(context);
        this.callback = callback;
        this.rewards = rewards;
    }

    public static void show4(Context context, List<RewardInfo> rewards, ResultCallback<Boolean> callback) {
        RewardDialog dialog = new RewardDialog(context, rewards, callback);
        dialog.show();
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first and then true is reported; this dialog never reports false.
        super.dismiss();
        if (callback != null) {
            callback.onResult(true);
        }
    }

    public final void bindViews() {
        rewardOneIcon = findViewById(R.id.iv_reward_one);
        rewardOneText = findViewById(R.id.tv_reward_one);
        rewardTwoIcon = findViewById(R.id.iv_reward_two);
        rewardTwoText = findViewById(R.id.tv_reward_two);

        if (rewards != null) {
            int count = rewards.size();
            // Slots are shown by list size: one reward hides the second slot and an empty list
            // hides both. A null list leaves the layout's default visibility and grants nothing.
            rewardOneIcon.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            rewardOneText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            rewardTwoIcon.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
            rewardTwoText.setVisibility(count > 1 ? View.VISIBLE : View.GONE);

            for (int index = 0; index < rewards.size(); ++index) {
                RewardInfo rewardInfo = rewards.get(index);
                int rewardType = rewardInfo.rewardType;
                // Type 4 calls consumeItem with 0, type 1 calls it with 1, and type 2 adds
                // diamonds tagged "adGet". Type 3 and any other type grant nothing here, although
                // type 3 still gets an icon.
                if (rewardType == 4) {
                    NumberDataManager.getInstance().consumeItem(0, rewardInfo.rewardCount);
                } else if (rewardType == 1) {
                    NumberDataManager.getInstance().consumeItem(1, rewardInfo.rewardCount);
                } else if (rewardType == 2) {
                    DiamondWallet.getInstance().addDiamonds(rewardInfo.rewardCount, "adGet");
                }

                if (index == 0) {
                    bindReward(rewardOneIcon, rewardOneText, rewardInfo);
                } else if (index == 1) {
                    bindReward(rewardTwoIcon, rewardTwoText, rewardInfo);
                }
            }
        }

        final View recive = findViewById(R.id.tv_recive);
        recive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                dismiss();
            }
        });
    }

    public void bindReward(ImageView iconView, TextView textView, RewardInfo rewardInfo) {
        if (rewardInfo != null && iconView != null) {
            int rewardType = rewardInfo.rewardType;
            // An unknown type keeps the layout's icon, while the count text is still updated.
            if (rewardType == 1) {
                iconView.setImageResource(R.mipmap.zx0419831437);
            } else if (rewardType == 2) {
                iconView.setImageResource(R.mipmap.zx01628258284);
            } else if (rewardType == 3) {
                iconView.setImageResource(R.mipmap.zx1414545372);
            } else if (rewardType == 4) {
                iconView.setImageResource(R.mipmap.zx418129409);
            }

            // Concatenating with an empty string turns the int count into text. Passing the int
            // directly would be read as a string resource id.
            textView.setText("" + rewardInfo.rewardCount);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no setCanceledOnTouchOutside call here, so outside-tap behaviour comes from the
        // dialog theme.
        this.setContentView(R.layout.zx900863965);
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(1024, 1024);

        bindViews();
    }
}
