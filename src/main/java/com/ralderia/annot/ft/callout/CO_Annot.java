package com.ralderia.annot.ft.callout;

import com.ralderia.annot.ft.geometry.LogHelper;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * Callout free-text annotation: its colour is the text colour, and it keeps its font, three
 * leader points and inner text box alongside the base annotation state.
 */
public class CO_Annot extends DM_Annot {
	private String mFont;
	private float mFontSize;
	private DM_PointF mStartingPt = new DM_PointF();
	private DM_PointF mKneePt = new DM_PointF();
	private DM_PointF mEndingPt = new DM_PointF();
	private DM_RectF mTextBBox;
	private int mBorderType;

	public CO_Annot(DM_Page page, String type, DM_RectF RectF, int textColor,
			String font, float fontSize, DM_PointF startingPt, DM_PointF kneePt,
			DM_PointF endingPt, DM_RectF textbbox, int borderType) {
		super(page, type);
		setBBox(RectF);
		setColor(textColor);
		mFont = font;
		mFontSize = fontSize;
		mStartingPt = startingPt;
		mKneePt = kneePt;
		mEndingPt = endingPt;
		mTextBBox = textbbox;
		mBorderType = borderType;

		LogHelper.log("callout", mRect.toString());
		LogHelper.log("callout", mType.toString());
		LogHelper.log("callout", Integer.toString(getColor()));
		LogHelper.log("callout", "" + mStartingPt);
		LogHelper.log("callout", "" + mKneePt);
		LogHelper.log("callout", "" + mEndingPt);
		LogHelper.log("callout", "" + mTextBBox);
		LogHelper.log("callout", "" + mBorderType);
	}

	@Override
	public DM_Annot clone() {
		CO_Annot cloned = new CO_Annot(mPage, mType, mRect, getColor(), mFont,
				mFontSize, new DM_PointF(mStartingPt), new DM_PointF(mKneePt), new DM_PointF(mEndingPt),
				new DM_RectF(mTextBBox), mBorderType);
		cloned.ndkSetGeneralInfo(mType, mRect, mColor, mLineWidth, mFlags, mSubject, mNM, mAuthor,
				mCreationDate, mModifiedDate, mContents, mIntent, mBorderStyle, mDashes, mReplyTo, mReplyType);
		cloned.setAnnotHandler(mAnnotHandler);
		return cloned;
	}

	public int getBorderType() {
		return mBorderType;
	}

	@Override
	public ArrayList<Float> getDashes() {
		mDashes.clear();
		mDashes.add((float) 3);
		mDashes.add((float) 3);
		return mDashes;
	}

	public DM_PointF getEndingPt() {
		return mEndingPt;
	}

	public String getFont() {
		// A null or empty font falls back to "Courier", and the fallback is stored for later
		// calls.
		if (mFont == null || mFont.equals("")) {
			mFont = "Courier"; 
		}
		return mFont;
	}

	public float getFontSize() {
		// Only an exact zero falls back to 24, which is then stored; other values are returned as
		// they are.
		if (mFontSize == 0) {
			mFontSize = 24.0f; 
		}
		return mFontSize;
	}

	public String getHeadStyle() {
		return "OpenArrow"; // CO_Annot fixed Head Style
	}

	@Override
	public String getIntent() {
		return "FreeTextCallout";
	}

	public DM_PointF getKneePt() {
		return mKneePt;
	}

	@Override
	public float getLineWidth() { 
		return 1;
	}

	public DM_RectF getRdRect() {
		// Each side is the gap between the outer bbox and the text box. Example: bbox left 10 and
		// text left 25 give 15; bbox top 200 and text top 180 give 20.
		DM_RectF pdfRdRect = new DM_RectF();
		pdfRdRect.left = getTextBBox().left - getBBox().left;
		pdfRdRect.bottom = getTextBBox().bottom - getBBox().bottom;
		pdfRdRect.right = getBBox().right - getTextBBox().right;
		pdfRdRect.top = getBBox().top - getTextBBox().top;
		return pdfRdRect;
	}

	public DM_PointF getStartingPt() {
		return mStartingPt;
	}

	public String getTailStyle() {
		return "None";
	}

	public DM_RectF getTextBBox() {
		// Returns a copy, so changing the result leaves the stored text box unchanged.
		return new DM_RectF(mTextBBox);
	}

	public int getTextColor() {
		return getColor();
	}

	public void setBorderType(int borderType) {
		mBorderType = borderType;
	}

	/**
	 * Copies the coordinates into the existing point instead of keeping the caller's object.
	 */
	public void setEndingPt(DM_PointF dmPointF) {
		mEndingPt.set(dmPointF.x, dmPointF.y);
	}

	public void setFont(String font) {
		mFont = font;
	}

	public void setFontSize(float fontSize) {
		mFontSize = fontSize;
	}

	public void setKneePt(DM_PointF dmPointF) {
		mKneePt.set(dmPointF.x, dmPointF.y);
	}

	@Override
	public void setProperties(AnnotProperties properties) {
		super.setProperties(properties);
	}

	public void setStartingPt(DM_PointF dmPointF) {
		mStartingPt.set(dmPointF.x, dmPointF.y);
	}

	/**
	 * Writes into the stored rect instead of replacing it.
	 */
	public void setTextBBox(DM_RectF rdrectf) {
		mTextBBox.set(rdrectf);
	}

	public void setTextColor(int textColor) {
		setColor(textColor);
	}

}
