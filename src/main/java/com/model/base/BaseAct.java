/*
 * Base activity that can put the status and navigation bars into sticky immersive mode. A subclass
 * opts in by returning false from showNavigationAndStatusBar. The flags are reapplied on every
 * resume and whenever the window regains focus.
 */
package com.model.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseAct extends AppCompatActivity {

    /**
     * The default true keeps both bars visible, so hideSystemBars does nothing unless a subclass
     * overrides this to return false.
     */
    public boolean showNavigationAndStatusBar() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemBars();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemBars();
        }
    }

    public void hideSystemBars() {
        if (!showNavigationAndStatusBar()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
