/*
 * Base presenter for a level's completion screen. On creation it shows a loading overlay over the
 * root view with the session's level data, then looks up the image, star, progress and cover views
 * and the reward frame, and wires a next-level button that starts hidden. Subclasses supply
 * onNextLevel. The progress view's callback may preload the coin sound on the shared thread pool,
 * and releasePresenter hides the overlay if one exists.
 */
package app.coloring;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.ThreadPool;

import app.ads.ResultCallback;
import app.assets.FreeColorStore;
import app.assets.SoundPlayer;
import app.util.ClickThrottle;
import app.util.UiHelper;

import com.app.newziyou.R;
import com.dorratro.view.GiftProgressView;
import com.quarevio.eivw.StarCountView;

import presenter.BasePresenter;

public abstract class RewardDialogBase extends BasePresenter<View> {

    /**
     * Set in the constructor and read by createPresenter (levelData) and the progress callback
     * (tipVisible), so it must be non-null before onCreate runs.
     */
    public LevelSession data;

    public RewardDialogBase(Handler host, String tag, LevelSession data) {
        super(host, tag);
        this.data = data;
    }

    public LoadingOverlay presenter;

    public ImageView bigImage;
    public StarCountView starView;
    public ImageView stopIcon;
    public GiftProgressView progressView;
    public View coverView;
    public FrameLayout rewardLayout;
    public boolean claimed = false;

    @Override
    public void onCreate() {
        // The overlay is created first, and every binder after it looks views up with findView, so
        // rootView must already be inflated when onCreate is called.
        createPresenter();
        bindViews();
        bindRewardLayout();
        bindNextLevelButton();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    public void releasePresenter() {
        // The null check covers a call made before onCreate has built the overlay.
        if (presenter != null) presenter.hideOverlay();
    }

    public final void bindNextLevelButton() {
        TextView nextLevelButton = (TextView) findView(R.id.tv_next_level);
        // The button is hidden when bound, so onNextLevel can only fire after other code makes it
        // visible.
        nextLevelButton.setVisibility(View.GONE);
        nextLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped before the sound plays, so a double tap reaches
                // onNextLevel once.
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                onNextLevel();
            }
        });
    }

    public abstract void onNextLevel();

    public final void createPresenter() {
        presenter = new LoadingOverlay();
        presenter.bindViews(rootView);
        presenter.showOverlay(data.levelData);
    }

    public final void bindViews() {
        bigImage = (ImageView) findView(R.id.colorin_big_iv);
        starView = (StarCountView) findView(R.id.view_star);

        stopIcon = (ImageView) findView(R.id.iv_stop);
        progressView = (GiftProgressView) findView(R.id.colorin_progress);
        coverView = findView(R.id.all_corver);

        // The Boolean result is ignored; every callback from the progress view leads to the same
        // check.
        progressView.setIComCallback(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // Preloading happens on the pool, off the calling thread, and only when the tip is
                // hidden and sound is on.
                if (!data.tipVisible && FreeColorStore.getInstance().isSoundOn()) {
                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            SoundPlayer.getInstance().preload(R.raw.get_coin);
                        }
                    });
                }
            }
        });
    }

    public final void bindRewardLayout() {
        rewardLayout = (FrameLayout) findView(R.id.fl_reward);
    }
}
