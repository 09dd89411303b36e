package com.ralderia.module.sharedreview;

/**
 * The review server the controller talks to (its address and the guest token it got) and the
 * module whose toolbar shows the results.
 */
public class ReviewConfig {
	final SharedReviewModule module;
	public String serverUrl;
	public String serverToken;

	ReviewConfig(SharedReviewModule module) {
		this.module = module;
	}

	public String getToken() {
		return serverToken;
	}
}
