package com.ralderia.iab.amazon;

/**
 * The Amazon user and marketplace that a purchase flow answers for.
 */
class UserSession {
	private final String userId;
	private final String marketplace;

	UserSession(String userId, String marketplace) {
		this.userId = userId;
		this.marketplace = marketplace;
	}

	String getUserId() {
		return userId;
	}

	String getMarketplace() {
		return marketplace;
	}
}
