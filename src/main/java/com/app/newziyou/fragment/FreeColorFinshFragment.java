/*
 * Hosts the finish page as a navigation destination. createPage loads the picture and its
 * DrawRecord from the arguments and FreeColorStore. It reads the navigation back stack to set two
 * flags for PageState, then builds the FinishFragment presenter. The system back key runs the
 * page's goBack.
 */
package com.app.newziyou.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.assets.FreeColorStore;
import app.diy.FinishFragment;
import app.page.PageState;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.databinding.Zx932550842Binding;
import com.sabe.tada.bean.MaterialEntity;

/** 完成页（导航目的地 freeColorFinshFragment）：从装饰页进入时先展示星级 */
public class FreeColorFinshFragment extends PageFragment<Zx932550842Binding, FinishFragment> {

    @Override
    public Zx932550842Binding inflate(LayoutInflater inflater, ViewGroup container) {
        return Zx932550842Binding.inflate(inflater, container, false);
    }

    @Override
    public FinishFragment createPage() {
        MaterialEntity picture = (MaterialEntity) requireArguments().getSerializable("Titnelairetamy");
        DrawRecord work = FreeColorStore.getInstance().getDrawRecord(picture, requireArguments().getString("COLOR_ID"));
        NavController nav = NavHostFragment.findNavController(this);
        // fromDiy is true only when the entry directly below this one is the decoration page, so
        // reaching this page from anywhere else leaves it false.
        boolean fromDiy = nav.getPreviousBackStackEntry() != null
                && nav.getPreviousBackStackEntry().getDestination().getId() == R.id.freeColorDiyFragment;
        // fromLibrary starts true and becomes false as soon as any entry on the back stack,
        // including the current one, is the user's finished-works page. For example, with a stack
        // of mainFragment, userFinshedFragment and freeColorFinshFragment, the flag ends up false.
        boolean fromLibrary = true;
        for (NavBackStackEntry entry : nav.getBackStack()) {
            fromLibrary &= entry.getDestination().getId() != R.id.userFinshedFragment;
        }
        return new FinishFragment(new PageState(picture, work, fromDiy, fromLibrary));
    }

    @Override
    public Runnable backAction() {
        // The method reference binds to page when backAction is called in onViewCreated; by then
        // createPage has already run, so page is non-null.
        return page::goBack;
    }
}
