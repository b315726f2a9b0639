/*
 * Registered through AutoService as an ActivityAdListener, so a ServiceLoader lookup of that
 * interface can find it, and each onActivityReady starts the Google Play in-app review flow.
 * requestReviewFlow checks the activity, moves to the UI thread and catches exceptions from
 * launchReviewFlow. launchReviewFlow requests a ReviewInfo and, on success, launches the review
 * with it; the failed request and the finished flow are both only logged.
 */
package app.review;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.ads.ActivityAdListener;
import app.task.Logger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.auto.service.AutoService;

/**
 * 应用内评测能力接口
 */
@AutoService(ActivityAdListener.class)
public class InAppReviewHelper implements ActivityAdListener {
	@Override
	public void onActivityReady(Activity activity) {
		requestReviewFlow(activity);
	}

	/**
	 * 开始进行评测
	 */
	public void requestReviewFlow(final Activity activity) {
		Logger.logDebug("Comment", "Game call in app evaluation");
		// Nothing is posted for a missing or finishing activity.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//调用应用内评测
				try {
					launchReviewFlow(activity);
				} catch (Exception exception) {
					exception.printStackTrace();
					Logger.logDebug("Comment", "Game call in app evaluation error:" + exception.getMessage());
				}
			}
		});
	}

	/**
	 * 调用 Google Play Services 的应用内评测能力
	 */
	public void launchReviewFlow(final Activity activity) {
		// Checked again because the UI-thread runnable may run after the activity has started
		// finishing.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		//使用 google play流程
		final ReviewManager reviewManager = ReviewManagerFactory.create(activity);
		Task<ReviewInfo> request = reviewManager.requestReviewFlow();
		request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
			@Override
			public void onComplete(@NonNull Task<ReviewInfo> task) {
				// Launching needs the ReviewInfo from a successful request; a failed request is
				// only logged and nothing is retried.
				if (task.isSuccessful()) {
					ReviewInfo reviewInfo = task.getResult();
					Task<Void> resultTask = reviewManager.launchReviewFlow(activity, reviewInfo);
					resultTask.addOnCompleteListener(new OnCompleteListener<Void>() {
						@Override
						public void onComplete(@NonNull Task<Void> task) {
							//评测流程结束时回调，并不代表用户已完成评论
							Logger.logDebug("Comment", "Google's in app evaluation has completed onComplete. If you have not seen the evaluation, it indicates that the evaluation has been called or is not an official version");
						}
					});
				} else {
					Logger.logDebug("Comment", "Google in app review request failed:" + task.getException());
				}
			}
		});
	}
}
