/*
 * Shows the screen for when every number-colouring level is done. It inflates a fixed layout and
 * sends the back button to NavRouter's back navigation and the create button to the level-creation
 * route.
 */
package com.app.newziyou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.NavRouter;

import com.app.newziyou.R;

/**
 * 数绘全部通关页面
 */
public class NumberColorAllFinshFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_number_color_all_finsh, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.back_iv).setOnClickListener(v -> NavRouter.navigateBack());
        // null is passed as the only argument, the same way the other fragments call NavRouter
        // routes.
        view.findViewById(R.id.tv_create).setOnClickListener(v -> NavRouter.navigateToCreateLevel(null));
    }
}
