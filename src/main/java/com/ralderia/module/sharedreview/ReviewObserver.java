/*
 * Links SharedReviewModule events to the ReviewStateManager that creates it.
 */
package com.ralderia.module.sharedreview;

class ReviewObserver implements SharedReviewListener {

    final ReviewStateManager manager;

    ReviewObserver(ReviewStateManager manager) {
        this.manager = manager;
    }
}
