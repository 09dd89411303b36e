package com.ralderia.module.sharedreview;

import java.util.ArrayList;

/**
 * A reviewer found by a sync: who it is, when it last published, how many annotations it has,
 * and the changes to its annotations since the previous sync.
 */
public class ReviewerEntry {
	public String email;
	public String name;
	public String jobTitle;
	public String time;
	public boolean admin;
	public int count;
	public ArrayList<AnnotConfig> changes = new ArrayList<AnnotConfig>();
}
