/*
 * Hosts a ColoringPanel that lives as long as the fragment and is attached to each view the
 * fragment creates. The panel is created once in onCreate. It is given the inflated view and
 * initialised in onViewCreated, and it takes the system back key for as long as that view exists.
 * It is refreshed on every resume, then released and detached when the view is destroyed.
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

import com.app.newziyou.R;

import coloring.ui.ColoringPanel;
import coloring.ui.UnlockPrefs;

/**
 * 创作关卡页面：用已完成的关卡做贴纸
 */
public class ChuangGuanCreateFragment extends Fragment {
    public ColoringPanel panel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The panel gets a Handler on the main looper, so any work it posts through that handler
        // runs on the UI thread.
        panel = new ColoringPanel(new Handler(Looper.getMainLooper()), "ChuangGuanCreateFragment", new UnlockPrefs());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chuang_guan_create, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // rootView must be set before onInit, which runs against this view.
        panel.rootView = view;
        panel.onInit();
        PageFragment.handleSystemBack(this, panel::onBackClicked);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onRefresh runs on every resume, including the first one after onViewCreated.
        panel.onRefresh();
    }

    @Override
    public void onDestroyView() {
        // The panel is released and its view reference cleared before the Fragment's own teardown,
        // so it never keeps a view that has been destroyed.
        panel.onRelease();
        panel.rootView = null;
        super.onDestroyView();
    }
}
