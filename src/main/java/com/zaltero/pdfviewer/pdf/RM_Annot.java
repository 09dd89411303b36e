/*
 * Holds the general properties of one annotation on a page: type, bounding box, ARGB colour, line
 * width, author, contents and modified date. A handler object can be attached to it.
 * ndkSetGeneralInfo replaces all seven values at once, and opacity is read and written as the top
 * byte of the colour.
 */
package com.Zaltero.pdfviewer.pdf;

public class RM_Annot {
	
	protected RM_Page mPage;
	protected String mType;
	protected RM_RectF mRect;
	protected int mColor;
	protected float mLineWidth;
	protected String mAuthor;
	protected String mContents;
	protected String mModifiedDate;
	protected AnnotHandler mAnnotHandler;
	
	public RM_Annot(RM_Page page)
	{
		mPage = page;

		mType = "";	
		mRect = new RM_RectF();
		mColor = 0;

		mAuthor = new String();
		mContents = new String();
		mModifiedDate = new String();
	}
	
	public RM_Annot(RM_Page page, String type, RM_RectF rect, int color) {
		mPage = page;
		mType = type;
		mRect = rect;
		mColor = color;
		mAuthor = new String();
		mContents = new String();
		mModifiedDate = new String();
	}
	
	/**
	 * The copy shares this annotation's page and rectangle objects and its handler, but does not
	 * carry over author, contents, modified date or line width.
	 */
	public RM_Annot clone()	{
		RM_Annot annot = new RM_Annot(mPage, mType, mRect, mColor);
		
		annot.setAnnotHandler(mAnnotHandler);
		
		return annot;
	}
	
	public AnnotHandler getAnnotHandler() {
		return mAnnotHandler;
	}
	
	public String getAuthor() {
		return mAuthor;
	}
	
	public RM_RectF getBBox() {
		return mRect;
	}
	
	public int getColor() {
		return mColor;
	}
	
	public String getContents() {
		return mContents;
	}
	
	public float getLineWidth() {
		return mLineWidth;
	}
	
	public String getModifiedDate()	{
		return mModifiedDate;
	}
	
	public int getOpacity() {
		// Shifting and masking takes the alpha byte of the colour: 0x80FF0000 gives 0x80, which is
		// 128, and the mask drops the sign bits that the shift brings in.
		return (mColor >> 24) & 0xFF;
	}
	
	public RM_Page getPage() {
		return mPage;
	}
	
	public String getType()	{
		return mType;
	}
	
	/**
	 * Overwrites all seven general fields together, including the rectangle reference, which is
	 * stored as given and not copied.
	 */
	public void ndkSetGeneralInfo(String type, RM_RectF rect, int color, float lineWidth, 
		String author, String contents, String modifiedDate) {
		mType = type;
		mRect = rect;
		mColor = color;
		mLineWidth = lineWidth;
		mAuthor = author;
		mContents = contents;
		mModifiedDate = modifiedDate;
	}
	
	public void setAnnotHandler(AnnotHandler handler) {
		mAnnotHandler = handler;
	}
	
	public void setAuthor(String author) {
		mAuthor = author;
	}
	
	public void setBBox(RM_RectF rect) {
		mRect = rect;
	}
	
	public void setColor(int color)	{
		mColor = color;
	}
	
	public void setContents(String contents) {
		mContents = contents;
	}
	
	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}
	
	public void setModifiedDate(String modifiedDate) {
		mModifiedDate = modifiedDate;
	}
	
	public void setOpacity(int opacity) {
		// Keeps the low 24 RGB bits and puts opacity in the top byte; opacity 128 on 0x00FF0000
		// gives 0x80FF0000, and values above 255 lose their high bits, so 256 becomes 0.
		mColor = (opacity << 24) | (mColor & 0xFFFFFF);
	}
}
