/*
 * Base undo record naming the affected page and annotation position, plus appearance and metadata
 * fields that subclasses fill as needed.
 */
package com.Zaltero.pdfviewer.pdf;

public abstract class RM_UndoItem implements UndoAction
{
	private static final long serialVersionUID = 1L;
	public String mType;
	public int mPageIndex;
	public int mAnnotIndex; 
	public RM_RectF mBBox;
	public int mColor;
	public int mOpacity;
	public float mLineWidth;
	public String mAuthor;
	public String mModifiedDate;
	public String mContents;
}
