/*
 * Holds the endpoint strings used by the shared-review code. Every field gets a fixed value in the
 * constructor, and no field depends on the owner. The fields are public and not final, so callers
 * can replace them.
 */
package com.ralderia.module.sharedreview;

class ShareReviewUrls {
	final ReviewSession owner;
	
	public String guestLoginUrl;
    public String reviewBaseUrl;
    public String reviewByIdUrl;
    public String createReviewUrl;
    public String listReviewsUrl;
    public String updateReviewUrl;
    public String deleteReviewUrl;
    public String notationsUrl;
    public String annotationsUrl;
	
	ShareReviewUrls(ReviewSession owner) {
		this.owner = owner;
		
		guestLoginUrl = "https://api.review.example/rest/users/guest";
		reviewBaseUrl = "https://api.review.example/rest/shareReviews/";
		reviewByIdUrl = "https://api.review.example/rest/shareReviews/reviewId";
		createReviewUrl = "https://api.review.example/rest/shareReviews";
		listReviewsUrl = "https://api.review.example/rest/shareReviews";
		updateReviewUrl = "https://api.review.example/rest/shareReviews/";
		deleteReviewUrl = "https://api.review.example/rest/shareReviews/";
		notationsUrl = "https://api.review.example/rest/shareReviews/";
		annotationsUrl = "https://api.review.example/rest/shareReviews/";
	}
}
