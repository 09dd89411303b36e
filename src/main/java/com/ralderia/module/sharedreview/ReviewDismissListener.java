/*
 * Callback told why a SharedReviewDialog closed, given one of its DismissResult codes.
 */
package com.ralderia.module.sharedreview;

public interface ReviewDismissListener {
    public void onResult(int reason);
}
