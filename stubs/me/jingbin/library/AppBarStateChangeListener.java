package me.jingbin.library;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Stand-in for ByRecyclerView's AppBarStateChangeListener (com.github.youlookwhat:ByRecyclerView, not served):
 * reports when an AppBarLayout becomes expanded, collapsed or in between.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    public State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        State state = offset == 0 ? State.EXPANDED
                : Math.abs(offset) >= appBarLayout.getTotalScrollRange() ? State.COLLAPSED : State.IDLE;
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
