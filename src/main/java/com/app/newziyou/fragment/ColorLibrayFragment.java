/*
 * Hosts the home list page as a navigation destination and shows a count in the top bar. The data
 * source and the count holder are created with the fragment, so they outlive view recreation.
 * createPage passes the data source to a HomeListPage. The count holder is bound to the top bar's
 * text view while the view exists.
 */
package com.app.newziyou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.HomeDataSource;
import app.diy.HomeListPage;
import app.loader.CountViewHolder;

import com.app.newziyou.databinding.Zx830247466Binding;

/** 图库页（导航目的地 colorLibrayFragment） */
public class ColorLibrayFragment extends PageFragment<Zx830247466Binding, HomeListPage> {
    public HomeDataSource dataSource = new HomeDataSource();
    public CountViewHolder diamonds = new CountViewHolder();

    @Override
    public Zx830247466Binding inflate(LayoutInflater inflater, ViewGroup container) {
        return Zx830247466Binding.inflate(inflater, container, false);
    }

    @Override
    public HomeListPage createPage() {
        // getChildFragmentManager is used so any fragments the page adds are tied to this
        // fragment's lifecycle.
        return new HomeListPage(dataSource, getChildFragmentManager(), true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super binds the page first, and binding is already set because PageFragment filled it in
        // onCreateView.
        diamonds.bind(binding.mainTopDiamTv);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The holder is unbound after the page, when the view is gone, so it stops writing to the
        // text view that goes with it.
        diamonds.unbind();
    }
}
