/*
 * Shows the number-colouring levels in a three-column grid. A tap on a level either shows a cover
 * dialog or starts that level. The adapter is created empty and attached at once. Its items are
 * filled in when MaterialManager finishes loading, with a "LAST_STEP" entry added at the end.
 */
package com.app.newziyou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.CoverDialog;
import app.game.LevelManager;
import app.material.MaterialManager;
import app.util.NavRouter;

import com.app.newziyou.R;
import com.quarevio.etpadar.NumberColorLevelChuangGuangAdapter;
import com.sabe.tada.bean.MaterialEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 数绘选关页面：已完成、可玩与锁定的关卡，最后一格为"敬请期待"
 */
public class NumberColorChooseLevelFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_number_color_choose_level, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.back_iv).setOnClickListener(v -> NavRouter.navigateBack());
        view.findViewById(R.id.tv_create).setOnClickListener(v -> NavRouter.navigateToCreateLevel(null));
        RecyclerView levelList = view.findViewById(R.id.rv_category);
        // Three columns, so for example five levels plus the extra entry fill two rows of three.
        levelList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        NumberColorLevelChuangGuangAdapter adapter = new NumberColorLevelChuangGuangAdapter(null);
        adapter.setListener(level -> {
            // A level whose colorStatus is 0 only shows its cover dialog and returns, so it is
            // neither registered nor opened.
            if (level.colorStatus == 0) {
                CoverDialog.showCover(requireActivity(), level);
                return;
            }
            // The level is registered with LevelManager before navigating, so it is recorded
            // before the level screen is opened.
            LevelManager.registerLevel(level);
            NavRouter.navigateToNumberColorIn(level, null);
        });
        levelList.setAdapter(adapter);
        MaterialManager.getInstance().loadMaterials(levels -> {
            // A new list is built so appending the extra entry does not change the list the loader
            // passed in.
            List<MaterialEntity> items = new ArrayList<>(levels);
            MaterialEntity comingSoon = new MaterialEntity();
            // A blank MaterialEntity marked "LAST_STEP" is added as the final cell after the
            // loaded levels.
            comingSoon.materialName = "LAST_STEP";
            items.add(comingSoon);
            adapter.setItems(items);
        });
    }
}
