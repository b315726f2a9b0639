/*
 * Drives the level loading cover. bindViews has to run first to look up the views under the root.
 * showOverlay then picks one of two cover cards, binds the level to it, starts a decelerating
 * animation over animDuration (4000 ms) that feeds the progress bar, and shows the author line
 * when one is set. hideOverlay hides only the loading bar view.
 */
package app.coloring;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import app.game.Strings;
import app.util.UiHelper;

import com.app.newziyou.R;
import com.app.newziyou.views.FreeColorColorProgress;
import com.dorratro.view.CoverCardView;
import com.sabe.tada.bean.MaterialEntity;

/**
 * 关卡加载遮罩
 */
public class LoadingOverlay {

	public View loadingBar;
	public FreeColorColorProgress progressBar;
	public CoverCardView coverView;
	public CoverCardView coverWhiteView;
	public TextView authorText;
	/**
	 * 动画时长
	 */
	public int animDuration = 4000;

	/**
	 * 隐藏Loading框框的状态
	 */
	public void hideOverlay() {
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 *  显示 Loading 封面
	 */
	public void showOverlay(final MaterialEntity levelData) {
		// Wallpaper levels use the white cover sized 485 by 862; other levels use the 485 by 485
		// cover. The unused card is set INVISIBLE, so it still keeps its layout space.
		if (UiHelper.isWallpaper(levelData)) {
			coverWhiteView.setVisibility(View.VISIBLE);
			coverView.setVisibility(View.INVISIBLE);
			coverWhiteView.bindFirstLevel(levelData, 485, 862);
			coverWhiteView.hideInfo(true);
		} else {
			coverWhiteView.setVisibility(View.INVISIBLE);
			coverView.setVisibility(View.VISIBLE);
			coverView.bindFirstLevel(levelData, 485, 485);
			coverView.hideInfo(true);
		}
		// 初始化 属性动画
		ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(animDuration);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The animated value runs from 0 to 1 and is passed straight through as progress,
				// but only while the bar is visible.
				float cur = (Float) animation.getAnimatedValue();
				if (getProgressBar(LoadingOverlay.this).getVisibility() == View.VISIBLE) {
					getProgressBar(LoadingOverlay.this).setProgress(cur);
				}
			}
		});
		animator.start();
		// 绘制作者名称
		if (!TextUtils.isEmpty(levelData.author)) {
			authorText.setVisibility(View.VISIBLE);
			authorText.setText(Strings.getFormattedString(R.string.string_1042, levelData.author));
		}
	}

	public void bindViews(View rootView) {
		loadingBar = rootView.findViewById(R.id.colorin_loading_bar);
		coverView = rootView.findViewById(R.id.colorin_loading_cover);
		coverWhiteView = rootView.findViewById(R.id.colorin_loading_cover_w);
		progressBar = rootView.findViewById(R.id.color_in_loading_pbar);
		authorText = rootView.findViewById(R.id.color_in_loading_author);
	}

	/**
	 * Static accessor used by the animator's update listener.
	 */
	public static FreeColorColorProgress getProgressBar(LoadingOverlay overlay) {
		return overlay.progressBar;
	}
}
