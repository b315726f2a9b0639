package com.app.newziyou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.data.MyWorkDataSource;
import app.diy.MyWorkPage;

import com.app.newziyou.databinding.Zx01461636275Binding;

/** 我的作品（导航目的地 userFinshedFragment） */
public class UserFinshedFragment extends Fragment {
    public MyWorkDataSource dataSource = new MyWorkDataSource();
    public MyWorkPage page;
    public Zx01461636275Binding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = Zx01461636275Binding.inflate(inflater, container, false);
        page = new MyWorkPage(dataSource);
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
