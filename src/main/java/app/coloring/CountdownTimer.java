/*
 * Counts seconds up toward totalSeconds by posting one Runnable on a caller-supplied Handler about
 * once per second, and reports the time left to a CountdownListener. startTimer stores the handler
 * and listener and creates the runnable on its first call. On later calls it removes any pending
 * post before posting again, so only one tick chain runs. stopTimer and subtractTick cancel the
 * pending tick, and restartTimer calls startTimer again with the stored handler and listener. The
 * runnable keeps the handler and listener from the call that created it.
 */
package app.coloring;

import android.os.Handler;

/**
 * 倒计时器
 */
public class CountdownTimer {

	/**
	 * 处理时间间隔
	 */
	public Handler handler;
	/**
	 * 30 * 5 gives a 150-second countdown.
	 */
	public int totalSeconds = 30 * 5;
	public int elapsedSeconds;
	public Runnable tickRunnable;
	public CountdownListener listener;

	public interface CountdownListener {
		void onTick(String timeLabel, int progress, int secondsLeft);

		void onFinish(String time, int reason);
	}

	public void subtractTick() {
		// Moving elapsedSeconds back by 15 gives 15 more seconds to count, but the pending tick is
		// also cancelled, so counting halts until startTimer or restartTimer posts it again.
		elapsedSeconds = elapsedSeconds - 15;
		if (handler != null) {
			//移除待执行的计时任务
			handler.removeCallbacks(tickRunnable);
		}
	}

	public void stopTimer() {
		if (handler != null && tickRunnable != null) {
			handler.removeCallbacks(tickRunnable);
		}
	}

	/**
	 * 重新开始任务
	 */
	public void restartTimer() {
		startTimer(handler, listener);
	}

	/**
	 * 开始任务
	 */
	public void startTimer(Handler handler, final CountdownListener listener) {
		if (handler == null || listener == null) {
			return;
		}
		// Once elapsedSeconds reaches totalSeconds, any further start call does nothing.
		if (elapsedSeconds < totalSeconds) {
			//未到总时长时才启动
			this.handler = handler;
			this.listener = listener;
			if (tickRunnable == null) {
				//创建时间间隔任务
				tickRunnable = new Runnable() {
					@Override
					public void run() {
						//每一秒运行一次
						elapsedSeconds++;
						//如果计时器到了总时间，时间已经结束
						if (elapsedSeconds >= totalSeconds) {
							listener.onFinish("0s", 0);
						} else {
							//剩余进度(万分比)
							int progress = (int) (10000 - ((float) elapsedSeconds / (1.0F * totalSeconds)) * 10000);
							//剩余秒数
							int percent = totalSeconds - elapsedSeconds;
							//分钟
							int min = percent / 60;
							//秒
							int sec = percent % 60;
							if (min == 0) {
								listener.onTick(sec + "s", progress, percent);
							} else {
								listener.onTick(min + ":" + sec + "s", progress, percent);
							}
							handler.postDelayed(this, 1000);
						}
					}
				};
			} else {
				handler.removeCallbacks(tickRunnable);
			}
			// The first tick runs without delay, so elapsedSeconds goes up at once on start.
			handler.post(tickRunnable);
		}
	}
}
