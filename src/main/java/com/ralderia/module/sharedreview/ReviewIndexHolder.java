/*
 * Holds three int fields that start at 0 until a caller sets them, alongside its session.
 */
package com.ralderia.module.sharedreview;

class ReviewIndexHolder {
	final ReviewSession owner;
	
	int startIndex;
    int endIndex;
    int count;
    
    ReviewIndexHolder(ReviewSession owner) {
    	this.owner = owner;
    }
}
