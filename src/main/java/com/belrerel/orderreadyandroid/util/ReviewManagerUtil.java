package com.belrerel.orderreadyandroid.util;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;

public class ReviewManagerUtil {
    private static final String TAG = "TAG-" + ReviewManagerUtil.class.getSimpleName();

    /**
     * An Activity is required because the review flow is shown over it. Both steps run
     * asynchronously, and this method returns before either finishes.
     */
    public static void launchReviewManager(Activity mContext){
        Log.d(TAG, "ReviewManager - launchReviewManager ");

        ReviewManager manager = ReviewManagerFactory.create(mContext);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Log.d(TAG, "ReviewManager - reviewInfo : "+reviewInfo.toString());

                // The ReviewInfo is used right away; each launch needs one obtained from
                // requestReviewFlow.
                Task<Void> flow = manager.launchReviewFlow(mContext, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    Log.d(TAG, "flow - task2 : "+task2.isSuccessful());
                });
            } else {
                // There was some problem, log or handle the error code.
                Log.d(TAG, "ReviewManager - Task error");
            }
        });


    }
}
