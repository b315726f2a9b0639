/*
 * Full-screen reward dialog that shows up to three rewards, each as an icon and a count, and
 * reports true through a ResultCallback<Boolean> when the get button is pressed. Each of the two
 * static entry points builds a one-item list and picks the receive mode. The receive mode only
 * decides whether the receive label keeps its layout text or is replaced by a string resource.
 * bindViews looks up three fixed icon and text slots, hides the slots beyond the list size and
 * fills the rest in order with bindReward. The back key and outside taps do nothing, so the get
 * button is the only way out.
 */
package app.dialog2;

import app.ads.ResultCallback;
import app.util.ClickThrottle;
import app.util.UiHelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.newziyou.R;
import com.model.base.BaseApp;
import com.quarevio.aebn.RewardInfo;

import java.util.ArrayList;
import java.util.List;

public class RewardListDialog extends BaseDialog {

    /**
     * Slots one to three are fixed views in the layout, so a list longer than three shows only its
     * first three entries.
     */
    public ImageView rewardOneIcon;
    public TextView rewardOneText;
    public ImageView rewardTwoIcon;
    public TextView rewardTwoText;
    public ImageView rewardThreeIcon;
    public TextView rewardThreeText;
    public ResultCallback<Boolean> callback;
    public List<RewardInfo> rewards;
    /**
     * When false, the receive label is replaced by a string resource; when true, the layout's own
     * text stays.
     */
    public boolean receiveMode;

    public RewardListDialog(@NonNull Context context, boolean receiveMode, List<RewardInfo> s, ResultCallback<Boolean> callback) {
        super(context);
        this.callback = callback;
        this.rewards = s;
        this.receiveMode = receiveMode;
    }

    /**
     * Builds a one-entry list from RewardInfo(1, 3) with receive mode off.
     */
    public static void showFirstReward(Context context, ResultCallback<Boolean> callback) {
        List<RewardInfo> rewards = new ArrayList<>();
        rewards.add(new RewardInfo(1, 3));
        RewardListDialog dialog = new RewardListDialog(context, false, rewards, callback);
        dialog.show();
    }

    /**
     * Works like showFirstReward but uses RewardInfo(4, 3) and turns receive mode on.
     */
    public static void showSecondReward(Context context, ResultCallback<Boolean> callback) {
        List<RewardInfo> rewards = new ArrayList<>();
        rewards.add(new RewardInfo(4, 3));
        RewardListDialog dialog = new RewardListDialog(context, true, rewards, callback);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx2093678826);
        // Together with the empty onBackPressed, this leaves the get button as the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置居中显示
        window.setGravity(Gravity.CENTER);
        // 隐藏状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bindViews();
    }

    public final void bindViews() {
        TextView tvRecive = findViewById(R.id.tv_recive);
        if (!receiveMode)
            tvRecive.setText(BaseApp.app().getString(R.string.number_string_22));

        rewardOneIcon = findViewById(R.id.iv_reward_one);
        rewardOneText = findViewById(R.id.tv_reward_one);
        rewardTwoIcon = findViewById(R.id.iv_reward_two);
        rewardTwoText = findViewById(R.id.tv_reward_two);
        rewardThreeIcon = findViewById(R.id.iv_reward_three);
        rewardThreeText = findViewById(R.id.tv_reward_three);

        // A null list skips both the visibility pass and the binding, so all six views keep their
        // layout visibility.
        if (rewards != null) {
            int size = rewards.size();
            // A slot stays visible only while the list reaches it; for example, a size of 2 shows
            // slots one and two and hides slot three.
            rewardOneIcon.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            rewardOneText.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            rewardTwoIcon.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
            rewardTwoText.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
            rewardThreeIcon.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
            rewardThreeText.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
            // Indexes 0, 1 and 2 map to slots one, two and three; higher indexes match no branch
            // and are skipped.
            for (int i = 0; i < rewards.size(); i++) {
                RewardInfo info = rewards.get(i);
                if (i == 0) {
                    bindReward(rewardOneIcon, rewardOneText, info);
                } else if (i == 1) {
                    bindReward(rewardTwoIcon, rewardTwoText, info);
                } else if (i == 2) {
                    bindReward(rewardThreeIcon, rewardThreeText, info);
                }
            }
        }

        findViewById(R.id.tv_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                dismiss();
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }

    /**
     * Chooses the icon drawable from rewardType and writes rewardCount as the label.
     */
    public void bindReward(ImageView icon, TextView text, RewardInfo info) {
        if (info == null || icon == null) return;
        // Types 1 to 4 each select one drawable; any other type leaves the icon as the layout set
        // it, while the count is still written.
        if (info.rewardType == 1) {
            icon.setImageResource(R.mipmap.zx0419831437);
        } else if (info.rewardType == 2) {
            icon.setImageResource(R.mipmap.zx01628258284);
        } else if (info.rewardType == 3) {
            icon.setImageResource(R.mipmap.zx1414545372);
        } else if (info.rewardType == 4) {
            icon.setImageResource(R.mipmap.zx418129409);
        }
        // Concatenating with an empty string produces text, because TextView.setText(int) would
        // treat a bare int as a resource id.
        text.setText("" + info.rewardCount);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        //禁用返回键
    }
}
