package com.app.newziyou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.diy.MaterialDetailFragment;
import app.model.PageInfo;

import com.app.newziyou.databinding.Zx1178595531Binding;

/** 专辑详情（导航目的地 albumDesFragment） */
public class AlbumDesFragment extends Fragment {
    public PageInfo pageInfo;
    public MaterialDetailFragment page;
    public Zx1178595531Binding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageInfo = new PageInfo(requireArguments());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = Zx1178595531Binding.inflate(inflater, container, false);
        page = new MaterialDetailFragment(pageInfo);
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
