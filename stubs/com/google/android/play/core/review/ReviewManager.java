// Stands in for Play in-app review's ReviewManager: without the Play Store the flow completes without showing anything.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {

	ReviewManager() {
	}

	public Task<ReviewInfo> requestReviewFlow() {
		return Tasks.forResult(new ReviewInfo());
	}

	public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
		return Tasks.forResult(null);
	}
}
