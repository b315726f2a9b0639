/*
 * Wraps one BoardView and its PhotoState for a level screen. attachGameView has to run first: it
 * builds and loads the PhotoState, creates the view only if loading succeeded, and reports the
 * result to the listener. The other view methods forward to the view and do nothing while it is
 * null. refreshGameState checks readiness on a ThreadPool thread and then, on the UI thread,
 * either syncs tiles or, once releaseGame has set destroyed, recycles the model's thumbnail.
 */
package app.coloring;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.WorkerThread;

import app.board.BoardListener;
import app.analytics.Analytics;
import app.render.BoardView;
import app.render.PhotoState;
import app.task.ThreadPool;

import com.app.newziyou.bean.AreaItem;
import com.model.base.BaseApp;

import java.util.ArrayList;

/**
 * 游戏展示控制器
 */
public class GameViewController {

	public BoardView gameView;
	public PhotoState gameModel;
	public boolean destroyed = false;

	/**
	 * Static accessors are used by the anonymous runnables in refreshGameState to reach the
	 * current model and view.
	 */
	public static PhotoState getGameModel(GameViewController controller) {
		return controller.gameModel;
	}

	public static BoardView getGameView(GameViewController controller) {
		return controller.gameView;
	}

	/**
	 * 缩小游戏画面
	 */
	public void hideGameSlow() {
		if (gameView != null) {
			//调用已经创建的模型动画缩小
			gameView.zoomToFit(300);
		}
	}

	/**
	 * 显示游戏分组全局内色块
	 */
	public void showBallAnimated(final AreaItem areaItem, final float centerX, final float centerY, final boolean isClick) {
		if (gameView != null) {
			gameView.focusRegionAnimated(300, areaItem, centerX, centerY, isClick);
		}
	}

	/**
	 * 设置游戏画面的色块ID
	 */
	public void showTouchedIds(final ArrayList<Integer> touchedIds) {
		if (gameView != null) {
			gameView.setLayout(touchedIds);
		}
	}

	/**
	 * 显示游戏分组局部分组色块
	 */
	public void placeBall(AreaItem areaItem, float centerX, float centerY) {
		if (gameView != null) {
			gameView.focusOn(areaItem, centerX, centerY);
		}
	}

	/**
	 * 游戏画面是否已准备好
	 */
	@WorkerThread
	public boolean isGameReady() {
		if (gameView != null) {
			return gameView.hasBitmap();
		}
		return false;
	}

	/**
	 * 以300毫秒动画恢复游戏画面缩放
	 */
	public void fadeInGame() {
		if (gameView != null) {
			//调用已经创建的模型动画放大
			gameView.resetZoom(300);
		}
	}

	/**
	 * 以300毫秒动画恢复游戏画面缩放
	 */
	public void restoreGameZoom() {
		if (gameView != null) {
			gameView.resetZoom(300);
		}
	}

	/**
	 * 重置游戏画面
	 */
	public void resumeGame() {
		if (gameView != null) {
			gameView.reset();
		}
	}

	/**
	 * 设置游戏结束状态
	 */
	public void setGameOver(boolean over) {
		if (gameView != null) {
			//游戏结束状态
			gameView.setGameOver(over);
		}
	}

	/**
	 * 设置游戏画面的隐藏标志
	 */
	public void setHidden(boolean action) {
		if (gameView != null) {
			// Writes the view's gameOver field directly rather than calling setGameOver.
			gameView.gameOver = action;
		}
	}

	/**
	 * 创建并添加游戏画面
	 */
	public void attachGameView(FrameLayout gameLayout, LevelSession levelSession, BoardListener listener) {
		//加载图片
		gameModel = new PhotoState(levelSession.levelData, levelSession.levelState);
		//加载模型数据
		boolean ready = gameModel.load();
		// When loading fails, no view is created, so on a first attach gameView stays null and
		// every forwarding method does nothing; the listener is still told false.
		if (ready) {
			gameView = new BoardView(BaseApp.getActivity(), levelSession.levelData, gameModel, listener);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			//添加游戏布局
			gameLayout.addView(gameView, 0, params);
		}
		if (listener != null) {
			//游戏当前界面已经加载完成
			listener.onBoardLoaded(ready);
		}
	}

	public void onPauseHook() {

	}

	public void onResumeHook() {

	}

	/**
	 * 启动回调
	 */
	public void postOnGame(Runnable runnable) {
		if (gameView != null) {
			gameView.centerBoard(runnable);
		}
	}

	/**
	 * 停止游戏
	 */
	public void stopGame() {
		if (gameView != null) {
			//取消之前注册的高亮
			gameView.cancelHighlight();
		}
	}

	/**
	 * 释放游戏资源
	 */
	public void releaseGame() {
		if (gameView != null) {
			// destroyed is only set when a view exists; refreshGameState reads it on both threads.
			destroyed = true;
			gameView.refreshBoard();
		}
	}

	/**
	 * 重新设置游戏
	 */
	public void resetGame() {
		if (gameView != null) {
			//复原游戏
			gameView.syncTiles();
		}
	}

	/**
	 * 刷新游戏画面
	 */
	public void refreshGameState() {
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				final boolean ready;
				// Skips the readiness check entirely if the game was released before this worker
				// ran.
				if (destroyed) {
					return;
				}
				// hasBitmap is queried off the UI thread, which matches the WorkerThread
				// annotation on isGameReady.
				ready = isGameReady();
				Analytics.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// destroyed is checked again on the UI thread because releaseGame may run
						// between the worker step and this one; in that case the thumbnail is
						// recycled and tiles are not synced.
						if (destroyed) {
							if (getGameModel(GameViewController.this) != null) {
								getGameModel(GameViewController.this).recycleThumb();
							}
						} else {
							if (getGameView(GameViewController.this) != null) {
								if (ready) {
									getGameView(GameViewController.this).syncTiles();
								}
							}
						}
					}
				});
			}
		});
	}
}
