package com.app.newziyou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
public class FreeColorFinshFragment extends Fragment {
    public FinishFragment page;
    public Zx932550842Binding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = Zx932550842Binding.inflate(inflater, container, false);
        MaterialEntity picture = (MaterialEntity) requireArguments().getSerializable("Titnelairetamy");
        DrawRecord work = FreeColorStore.getInstance().getDrawRecord(picture, requireArguments().getString("COLOR_ID"));
        NavController nav = NavHostFragment.findNavController(this);
        boolean fromDiy = nav.getPreviousBackStackEntry() != null
                && nav.getPreviousBackStackEntry().getDestination().getId() == R.id.freeColorDiyFragment;
        boolean fromLibrary = true;
        for (NavBackStackEntry entry : nav.getBackStack()) {
            fromLibrary &= entry.getDestination().getId() != R.id.userFinshedFragment;
        }
        page = new FinishFragment(new PageState(picture, work, fromDiy, fromLibrary));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        page.bind(binding);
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
        page.unbind();
    }
}
