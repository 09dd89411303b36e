package com.ralderia.module.sharedreview;

/**
 * One annotation of a review as its XFDF element gives it: every value is the attribute text, or
 * null when absent. action tells what the sync does with it: ADD, MODIFY or REMOVE.
 */
public class AnnotConfig {
	static final int ADD = 0;
	static final int MODIFY = 1;
	static final int REMOVE = 2;

	public String type;
	public String id;
	public String name;
	public String annotId;
	public String rect;
	public String color;
	public String opacity;
	public String width;
	public String fillColor;
	public String subject;
	public String author;
	public String modified;
	public String contents;
	public String text;
	public String iconName;
	public String fontFamily;
	public String dashPattern;
	public String parentId;
	public String replyTo;
	public String rotation;
	public String quadPoints;
	public String inkPaths;
	public String startPoint;
	public String endPoint;
	public String startEnding;
	public String endEnding;
	public String captionFlag;
	public String defaultAppearance;
	public String richAppearance;
	public String callout;
	public String calloutPoints;
	public String rectDifferences;
	public int page;
	public int action;
	/** The element's XML, kept so that an annotation not applied yet can be queued again. */
	public String xml;
}
