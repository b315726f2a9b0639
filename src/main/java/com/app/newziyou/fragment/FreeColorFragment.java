package com.app.newziyou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.assets.FreeColorStore;
import app.model.PaintData;

import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.databinding.Zx633241241Binding;
import com.sabe.tada.bean.MaterialEntity;

/** 涂色页（导航目的地 freeColorFragment） */
public class FreeColorFragment extends Fragment {
    public app.diy.FreeColorFragment page;
    public Zx633241241Binding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = Zx633241241Binding.inflate(inflater, container, false);
        MaterialEntity picture = (MaterialEntity) requireArguments().getSerializable("Titnelairetamy");
        DrawRecord work = FreeColorStore.getInstance().getDrawRecord(picture, requireArguments().getString("COLOR_ID"));
        page = new app.diy.FreeColorFragment(new PaintData(picture, work));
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
