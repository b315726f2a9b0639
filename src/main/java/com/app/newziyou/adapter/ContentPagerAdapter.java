/*
 * Supplies the pages of a fragment pager from the page items of a HomeDataSource. Each page
 * becomes an album fragment or a list fragment depending on its id, and state restore is guarded
 * so that a failure is logged and not thrown.
 */
package com.app.newziyou.adapter;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.newziyou.fragment.LibraryAlbumFragment;
import com.app.newziyou.fragment.LibraryListFragment;

import pager.PageItem;

import app.data.HomeDataSource;

public class ContentPagerAdapter extends FragmentStatePagerAdapter {

    public HomeDataSource dataSource;

    public ContentPagerAdapter(@NonNull FragmentManager fm, int behavior, HomeDataSource dataSource) {
        super(fm, behavior);
        this.dataSource = dataSource;
    }

    @Override
    public int getCount() {
        // With no data source the pager shows no pages.
        return dataSource != null ? dataSource.getPageItems().size() : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        PageItem item = (PageItem) dataSource.getPageItems().get(position);
        // Id -2 marks the album page. Every other id opens the list fragment, and both are built
        // from the item's id and name.
        return item.getId() == -2
                ? LibraryAlbumFragment.newInstance(item.getId(), item.getName())
                : LibraryListFragment.newInstance(item.getId(), item.getName());
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // An exception from the base restore is printed and swallowed, so the pager carries on
        // with whatever state was restored before the failure.
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
