/*
 * Hosts a category tab of the library. newInstance stores the category id and name as arguments.
 * onCreate turns them into a MaterialDataSource. createPage later passes that data source to the
 * MaterialListPage presenter.
 */
package com.app.newziyou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.data.MaterialDataSource;
import app.diy.MaterialListPage;

import com.app.newziyou.databinding.Zx0824500529Binding;

/** 图库的分类标签 */
public class LibraryListFragment extends PageFragment<Zx0824500529Binding, MaterialListPage> {
    public MaterialDataSource dataSource;

    /**
     * Use this rather than the constructor; onCreate requires the arguments it sets.
     */
    public static Fragment newInstance(int id, String name) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("name", name);
        Fragment fragment = new LibraryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, so createPage always finds dataSource set. A missing id
        // reads as 0 and a missing name as null, and requireArguments throws if there are no
        // arguments at all.
        dataSource = new MaterialDataSource(requireArguments().getInt("id"), requireArguments().getString("name"));
    }

    @Override
    public Zx0824500529Binding inflate(LayoutInflater inflater, ViewGroup container) {
        return Zx0824500529Binding.inflate(inflater, container, false);
    }

    @Override
    public MaterialListPage createPage() {
        return new MaterialListPage(dataSource);
    }
}
