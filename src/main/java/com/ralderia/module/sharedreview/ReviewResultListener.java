/*
 * Callback that SharedReviewDialog notifies with a DismissResult code when its OK path completes.
 */
package com.ralderia.module.sharedreview;

public interface ReviewResultListener {
    public void onResult(int res);
}
