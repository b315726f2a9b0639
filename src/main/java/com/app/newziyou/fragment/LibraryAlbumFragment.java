package com.app.newziyou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.diy.DiyTemplateFragment;

import com.app.newziyou.databinding.Zx021584994Binding;

import template.TemplateRepository;

/** 图库的专辑标签（id −2） */
public class LibraryAlbumFragment extends Fragment {
    public TemplateRepository repository = new TemplateRepository();
    public DiyTemplateFragment page;
    public Zx021584994Binding binding;

    public static Fragment newInstance(int id, String name) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("name", name);
        Fragment fragment = new LibraryAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = Zx021584994Binding.inflate(inflater, container, false);
        page = new DiyTemplateFragment(repository);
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
