package com.app.newziyou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.data.HomeDataSource;
import app.diy.HomeListPage;

import com.app.newziyou.databinding.Zx830247466Binding;

/** 图库页（导航目的地 colorLibrayFragment） */
public class ColorLibrayFragment extends Fragment {
    public HomeDataSource dataSource = new HomeDataSource();
    public HomeListPage page;
    public Zx830247466Binding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = Zx830247466Binding.inflate(inflater, container, false);
        page = new HomeListPage(dataSource, getChildFragmentManager(), true);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        page.bind(binding);
    }

    @Override
    public void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        page.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        page.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        page.unbind();
    }
}
