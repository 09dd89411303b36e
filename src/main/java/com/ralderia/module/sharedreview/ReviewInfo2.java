/*
 * Plain data holder pairing a share's title, author, URL and comment with its annotation config.
 */
package com.ralderia.module.sharedreview;

public class ReviewInfo2 {
	public String title;
	public String author;
	public String shareUrl;
	public String comment;
	public AnnotConfig config;
}
