package com.ralderia.module.sharedreview;

/**
 * An entry ReviewStateManager counts: its key, its type (1 unread, 2 unedited, 3 others) and how
 * many it stands for.
 */
public class ReviewItem {
	public String key;
	public int type;
	public int count;
}
