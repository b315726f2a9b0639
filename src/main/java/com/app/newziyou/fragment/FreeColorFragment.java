/*
 * Hosts the colouring page as a navigation destination. createPage loads the MaterialEntity from
 * the arguments and its DrawRecord from FreeColorStore by COLOR_ID, then wraps them in PaintData
 * for app.diy.FreeColorFragment. The system back key calls the page's enterPaintMode instead of
 * popping the stack.
 */
package com.app.newziyou.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.assets.FreeColorStore;
import app.model.PaintData;

import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.databinding.Zx633241241Binding;
import com.sabe.tada.bean.MaterialEntity;

/** 涂色页（导航目的地 freeColorFragment） */
public class FreeColorFragment extends PageFragment<Zx633241241Binding, app.diy.FreeColorFragment> {

    @Override
    public Zx633241241Binding inflate(LayoutInflater inflater, ViewGroup container) {
        return Zx633241241Binding.inflate(inflater, container, false);
    }

    @Override
    public app.diy.FreeColorFragment createPage() {
        MaterialEntity picture = (MaterialEntity) requireArguments().getSerializable("Titnelairetamy");
        DrawRecord work = FreeColorStore.getInstance().getDrawRecord(picture, requireArguments().getString("COLOR_ID"));
        return new app.diy.FreeColorFragment(new PaintData(picture, work));
    }

    @Override
    public Runnable backAction() {
        // page is already set when this is called from onViewCreated, so the bound method
        // reference does not throw.
        return page::enterPaintMode;
    }
}
