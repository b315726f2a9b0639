/*
 * Base class for navigation destinations that pair a ViewBinding with a presenter. onCreateView
 * first inflates the binding through inflate and then builds the presenter through createPage.
 * onViewCreated binds the presenter to the binding and can take over the system back key. Resume,
 * pause and stop are forwarded to the presenter after the Fragment's own handling, and the
 * presenter is unbound when the view is destroyed.
 */
package com.app.newziyou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import app.diy.BaseBindingPresenter;

/** 导航目的地：填充页面的 binding，把 Fragment 的生命周期交给页面的 presenter */
public abstract class PageFragment<T extends ViewBinding, P extends BaseBindingPresenter<T>> extends Fragment {
    /**
     * page and binding are set in onCreateView and used by every lifecycle method after it.
     */
    public P page;
    public T binding;

    public abstract T inflate(LayoutInflater inflater, ViewGroup container);

    public abstract P createPage();

    /** 系统返回键执行的页面返回动作；null 时照常出栈 */
    public Runnable backAction() {
        // Subclasses that return a Runnable replace the default back behaviour while the view
        // exists.
        return null;
    }

    /** 把系统返回键交给页面自己的返回动作（视图存在期间） */
    public static void handleSystemBack(Fragment host, Runnable action) {
        // The callback is registered against the view lifecycle owner, so this must be called once
        // a view exists, and it is removed when the view is destroyed. It is enabled from the
        // start, so it takes the back key ahead of the normal pop.
        host.requireActivity().getOnBackPressedDispatcher().addCallback(host.getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                action.run();
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = inflate(inflater, container);
        // createPage runs after inflate and before page.bind, so it can use arguments and fields
        // set in onCreate but must not use the views.
        page = createPage();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        page.bind(binding);
        // backAction is read only after page.bind, so subclasses can return method references
        // bound to page.
        Runnable back = backAction();
        if (back != null) {
            handleSystemBack(this, back);
        }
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
        // unbind runs after super.onDestroyView.
        page.unbind();
    }
}
