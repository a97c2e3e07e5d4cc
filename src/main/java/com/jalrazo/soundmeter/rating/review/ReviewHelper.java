/*
 * Runs the Play in-app review flow for an Activity and, whichever way it ends, posts a
 * StoreRatingPrompt event. The review info is requested first, and the review screen is launched
 * only once that request succeeds. A finished flow, a failed request, or an exception thrown while
 * setting up all end in the same post. Subscribers therefore learn that the attempt is over
 * without having to know which path it took.
 */
package com.jalrazo.soundmeter.rating.review;

import android.app.Activity;

import com.jalrazo.soundmeter.common.CrashReporter;
import com.jalrazo.soundmeter.rating.fallback.StoreRatingPrompt;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class ReviewHelper {

    public static void requestReview(final Activity activity) {
        try {
            final ReviewManager reviewManager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();

            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();
                        // The launch needs both the Activity and the ReviewInfo from the
                        // successful request, so it can only happen inside this callback.
                        Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                // The completion listener does not check isSuccessful, so the
                                // prompt is posted whether or not the flow itself succeeded.
                                new StoreRatingPrompt().post();
                            }
                        });
                    } else {
                        new StoreRatingPrompt().post();
                    }
                }
            });
        } catch (Exception e) {
            // The error is reported, and the prompt is still posted, so listeners get the same
            // signal as on the other paths.
            CrashReporter.report(e);
            new StoreRatingPrompt().post();
        }
    }

}
