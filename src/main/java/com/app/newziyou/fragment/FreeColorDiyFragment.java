package com.app.newziyou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.assets.FreeColorStore;
import app.diy.DiyFragment;
import app.page.PageData;

import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.databinding.Zx0925693970Binding;
import com.sabe.tada.bean.MaterialEntity;

/** 装饰页（导航目的地 freeColorDiyFragment） */
public class FreeColorDiyFragment extends Fragment {
    public DiyFragment page;
    public Zx0925693970Binding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = Zx0925693970Binding.inflate(inflater, container, false);
        MaterialEntity picture = (MaterialEntity) requireArguments().getSerializable("Titnelairetamy");
        DrawRecord work = FreeColorStore.getInstance().getDrawRecord(picture, requireArguments().getString("COLOR_ID"));
        page = new DiyFragment(new PageData(picture, work));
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
