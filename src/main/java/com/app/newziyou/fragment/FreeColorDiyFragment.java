/*
 * Hosts the decoration page as a navigation destination. createPage reads the MaterialEntity and
 * the COLOR_ID string from the arguments and looks up the matching DrawRecord in FreeColorStore.
 * It wraps both in a PageData for the DiyFragment presenter.
 */
package com.app.newziyou.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.assets.FreeColorStore;
import app.diy.DiyFragment;
import app.page.PageData;

import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.databinding.Zx0925693970Binding;
import com.sabe.tada.bean.MaterialEntity;

/** 装饰页（导航目的地 freeColorDiyFragment） */
public class FreeColorDiyFragment extends PageFragment<Zx0925693970Binding, DiyFragment> {

    @Override
    public Zx0925693970Binding inflate(LayoutInflater inflater, ViewGroup container) {
        return Zx0925693970Binding.inflate(inflater, container, false);
    }

    @Override
    public DiyFragment createPage() {
        // The cast requires the argument to be a MaterialEntity; requireArguments throws if no
        // arguments were set.
        MaterialEntity picture = (MaterialEntity) requireArguments().getSerializable("Titnelairetamy");
        DrawRecord work = FreeColorStore.getInstance().getDrawRecord(picture, requireArguments().getString("COLOR_ID"));
        return new DiyFragment(new PageData(picture, work));
    }
}
