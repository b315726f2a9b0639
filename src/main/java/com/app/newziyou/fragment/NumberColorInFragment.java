/*
 * Hosts the number-colouring level screen and forwards the Fragment lifecycle to a
 * ColoringFragment presenter. The presenter is built once in onCreate from the MaterialEntity
 * argument, wrapped in a LevelSession. When the view exists, the presenter is set up in a fixed
 * order and takes the system back key. Start, resume, pause and stop are passed through after the
 * Fragment's own handling.
 */
package com.app.newziyou.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.coloring.ColoringFragment;
import app.coloring.LevelSession;

import com.app.newziyou.R;
import com.sabe.tada.bean.MaterialEntity;

/**
 * 数绘关卡页面
 */
public class NumberColorInFragment extends Fragment {
    public ColoringFragment presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MaterialEntity material = (MaterialEntity) requireArguments().getSerializable("Titnelairetamy");
        // Created in onCreate, so the presenter and its LevelSession outlive view recreation; its
        // Handler runs on the main looper.
        presenter = new ColoringFragment(new Handler(Looper.getMainLooper()), "NumberColorInFragment", new LevelSession(material));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_number_color_in, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The order matters: rootView must be set before onCreate, and the level is loaded only
        // after onShow.
        presenter.rootView = view;
        presenter.onCreate();
        presenter.onShow();
        presenter.onLoadLevel();
        // The back callback is tied to the view lifecycle, so it is removed when this view is
        // destroyed.
        PageFragment.handleSystemBack(this, presenter::onBackClicked);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onDestroyView() {
        // The presenter tears down before super, while the view still exists.
        presenter.onDestroyView();
        super.onDestroyView();
    }
}
