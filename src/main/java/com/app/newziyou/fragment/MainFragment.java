/*
 * Hosts the home page, the start destination. It binds the zx1581185026 layout to a
 * PaintHomeFragment presenter, and the system back key asks the host activity to show its exit
 * prompt.
 */
package com.app.newziyou.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.diy.PaintHomeFragment;

import com.app.newziyou.databinding.Zx1581185026Binding;
import com.base.app.combasic.ComMainAct;

/** 首页（导航起点 mainFragment） */
public class MainFragment extends PageFragment<Zx1581185026Binding, PaintHomeFragment> {

    @Override
    public Zx1581185026Binding inflate(LayoutInflater inflater, ViewGroup container) {
        return Zx1581185026Binding.inflate(inflater, container, false);
    }

    @Override
    public PaintHomeFragment createPage() {
        return new PaintHomeFragment();
    }

    @Override
    public Runnable backAction() {
        // The host activity must be a ComMainAct, or this cast throws when onViewCreated asks for
        // the back action.
        return ((ComMainAct) requireActivity())::showExitGame;
    }
}
