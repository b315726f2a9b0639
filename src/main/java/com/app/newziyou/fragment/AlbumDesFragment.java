/*
 * Hosts the album detail page as a navigation destination. onCreate builds a PageInfo from the
 * fragment arguments, and createPage passes it to the MaterialDetailFragment presenter.
 */
package com.app.newziyou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.diy.MaterialDetailFragment;
import app.model.PageInfo;

import com.app.newziyou.databinding.Zx1178595531Binding;

/** 专辑详情（导航目的地 albumDesFragment） */
public class AlbumDesFragment extends PageFragment<Zx1178595531Binding, MaterialDetailFragment> {
    public PageInfo pageInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, where PageFragment calls createPage, so pageInfo is set
        // by the time the page is built; requireArguments throws if the fragment has no arguments.
        pageInfo = new PageInfo(requireArguments());
    }

    @Override
    public Zx1178595531Binding inflate(LayoutInflater inflater, ViewGroup container) {
        return Zx1178595531Binding.inflate(inflater, container, false);
    }

    @Override
    public MaterialDetailFragment createPage() {
        return new MaterialDetailFragment(pageInfo);
    }
}
