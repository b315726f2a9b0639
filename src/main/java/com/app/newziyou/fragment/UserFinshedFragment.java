/*
 * Hosts the user's finished-works page as a navigation destination. A MyWorkDataSource created
 * with the fragment is passed to the MyWorkPage presenter in createPage, so the data source
 * survives view recreation.
 */
package com.app.newziyou.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.data.MyWorkDataSource;
import app.diy.MyWorkPage;

import com.app.newziyou.databinding.Zx01461636275Binding;

/** 我的作品（导航目的地 userFinshedFragment） */
public class UserFinshedFragment extends PageFragment<Zx01461636275Binding, MyWorkPage> {
    public MyWorkDataSource dataSource = new MyWorkDataSource();

    @Override
    public Zx01461636275Binding inflate(LayoutInflater inflater, ViewGroup container) {
        return Zx01461636275Binding.inflate(inflater, container, false);
    }

    @Override
    public MyWorkPage createPage() {
        return new MyWorkPage(dataSource);
    }
}
