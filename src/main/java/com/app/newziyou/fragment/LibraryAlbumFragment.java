/*
 * Hosts the template page as a tab of the library. newInstance builds the fragment with an id and
 * a name in its arguments. createPage hands a TemplateRepository, created with the fragment, to
 * the DiyTemplateFragment presenter.
 */
package com.app.newziyou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.diy.DiyTemplateFragment;

import com.app.newziyou.databinding.Zx021584994Binding;

import template.TemplateRepository;

/** 图库的专辑标签（id −2） */
public class LibraryAlbumFragment extends PageFragment<Zx021584994Binding, DiyTemplateFragment> {
    /**
     * The repository is created with the fragment instance, so it survives the view being
     * destroyed and recreated.
     */
    public TemplateRepository repository = new TemplateRepository();

    /**
     * Arguments are used rather than constructor parameters because the fragment manager recreates
     * fragments through the no-argument constructor and restores their arguments.
     */
    public static Fragment newInstance(int id, String name) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("name", name);
        Fragment fragment = new LibraryAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Zx021584994Binding inflate(LayoutInflater inflater, ViewGroup container) {
        return Zx021584994Binding.inflate(inflater, container, false);
    }

    @Override
    public DiyTemplateFragment createPage() {
        return new DiyTemplateFragment(repository);
    }
}
