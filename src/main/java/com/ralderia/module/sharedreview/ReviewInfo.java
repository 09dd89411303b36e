/*
 * Mutable holder of one review's document name, job title, email, id and online flag.
 */
package com.ralderia.module.sharedreview;

public class ReviewInfo {
	public String docName;
	public String jobTitle;
	public String email;
	public String reviewId;
	public boolean online;
}
