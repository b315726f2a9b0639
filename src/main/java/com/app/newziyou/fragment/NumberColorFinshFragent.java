/*
 * Shows the screen after a number-colouring level is finished. It reads the level and its star
 * count from the arguments and draws a 240 dp cover and the stars. It wires back and next-level
 * buttons. On a level whose gold coins are not yet marked as obtained, it may show a reward dialog
 * and then a coin dialog. The coin dialog marks the coins as obtained, so both are skipped on
 * later visits.
 */
package com.app.newziyou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.coloring.LevelSession;
import app.dialog2.RewardDialog;
import app.material.MaterialManager;
import app.util.DensityUtil;
import app.util.NavRouter;

import com.app.newziyou.R;
import com.dorratro.view.CoverCardView;
import com.quarevio.eivw.StarCountView;
import com.sabe.tada.bean.MaterialEntity;

/**
 * 数绘通关页面：关卡图、获得的星星，首次通关按进度领取金币
 */
public class NumberColorFinshFragent extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_number_color_finsh, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MaterialEntity material = (MaterialEntity) requireArguments().getSerializable("Titnelairetamy");
        CoverCardView cover = view.findViewById(R.id.cover_card);
        // Width and height are both 240 dp converted to pixels, giving a square cover.
        cover.bindFirstLevel(material, DensityUtil.dp2px(240f), DensityUtil.dp2px(240f));
        cover.hideInfo(true);
        StarCountView starView = view.findViewById(R.id.view_star);
        starView.addCount(requireArguments().getInt("starCount"));
        view.findViewById(R.id.back_iv).setOnClickListener(v -> NavRouter.navigateBack());
        view.findViewById(R.id.tv_next_level).setOnClickListener(v -> {
            // When findSelected returns null for the loaded materials, the all-finished screen
            // opens; otherwise the next number-colouring level opens.
            if (MaterialManager.getInstance().findSelected(MaterialManager.getInstance().materials) == null) {
                NavRouter.navigateToColorAllFinish(null);
            } else {
                NavRouter.openNumberColorFromFinish(null);
            }
        });
        // The reward dialog is checked before the coins are marked below, so on a first finish
        // with rewards both dialogs can appear.
        if (material.rewardList != null && !MaterialManager.getInstance().isGoldCoinObtained(material.id)) {
            RewardDialog.show4(requireActivity(), material.rewardList, null);
        }
        // The coin amount is the level's progress stage. A stage of 0 or less grants nothing, so
        // neither marking nor the dialog happens.
        int coins = new LevelSession(material).getProgressStage();
        if (coins > 0 && !MaterialManager.getInstance().isGoldCoinObtained(material.id)) {
            // The level is marked before the dialog is shown, so coming back to this screen does
            // not grant the coins again.
            MaterialManager.getInstance().markGoldCoinObtained(material.id);
            NavRouter.showChoiceDialog(coins, "levelFinish", null);
        }
    }
}
