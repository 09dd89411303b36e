/*
 * Holds a callout annotation's own state on top of the base annotation: font, font size, starting,
 * knee and ending leader points, inner text box and border type. The base colour doubles as the
 * text colour. The state comes from the constructor or, for annotations read from the file, from
 * ndkSetGeneralInfo, which parses the engine's DA, CL and RD entries once and then clears them.
 * getRdRect turns the text box back into RD insets against the bounding box. getFont and
 * getFontSize store defaults on first read, and clone copies the points and text box.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.annot.ft.geometry.LogHelper;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
	/**
	 * Unlike the points, this starts as null, and setTextBBox copies into it, so the constructor
	 * or ndkSetGeneralInfo must set it first.
	 */
	private DM_RectF mTextBBox;
	private int mBorderType;
	/** DA as CO_UndoItem writes it: "/Cour 24.0 Tf 0.0 0.0 1.0 rg". */
	private static final Pattern DA = Pattern.compile("/(\\S+)\\s+(\\d*\\.?\\d+)\\s+Tf\\s+(\\d*\\.?\\d+)\\s+(\\d*\\.?\\d+)\\s+(\\d*\\.?\\d+)\\s+rg");

	/**
	 * Keeps the passed point and rectangle objects themselves rather than copies; clone passes
	 * fresh copies.
	 */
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

	/**
	 * Read from the file, the callout also takes the DA, CL and RD entries the engine gives in
	 * mDatas: its font, size and text colour, its leader line and its text box (RD as CO_UndoItem
	 * writes it: left, bottom, right, top).
	 */
	@Override
	public void ndkSetGeneralInfo(String type, DM_RectF rect, int color, float lineWidth, int flags, String subject, String nm,
			String author, String creationDate, String modifiedDate, String contents, String intent, String borderStyle,
			ArrayList<Float> dashes, String replyTo, String replyType) {
		super.ndkSetGeneralInfo(type, rect, color, lineWidth, flags, subject, nm, author, creationDate, modifiedDate, contents, intent,
				borderStyle, dashes, replyTo, replyType);
		Map<?, ?> entries = (Map<?, ?>) mDatas.getValue(DATA_ENTRIES);
		if (entries == null)
			return;
		// Clearing the entries means a later call on this object finds null and returns after the
		// base update, keeping the values already parsed.
		mDatas.setValue(DATA_ENTRIES, null);
		// A missing or non-string DA matches nothing, so font, size and colour keep their current
		// values.
		Matcher m = DA.matcher(entries.get("DA") instanceof String ? (String) entries.get("DA") : "");
		if (m.find()) {
			// TiRo maps to Times and Helv to Helvetica; every other name, Cour included, becomes
			// Courier.
			mFont = m.group(1).equals("TiRo") ? "Times" : m.group(1).equals("Helv") ? "Helvetica" : "Courier";
			mFontSize = Float.parseFloat(m.group(2));
			// Keeps the alpha byte and packs the components as 0x00BBGGRR. For rg 0.0 0.0 1.0,
			// blue rounds to 255 and is shifted by 16, giving 0xFF0000 in the low bytes.
			mColor = (mColor & 0xFF000000) | Math.round(Float.parseFloat(m.group(5)) * 255) << 16
					| Math.round(Float.parseFloat(m.group(4)) * 255) << 8 | Math.round(Float.parseFloat(m.group(3)) * 255);
		}
		// With fewer than four values the points stay unchanged. With exactly four, the ending
		// point repeats the knee. With six, the ending point is the third pair.
		float[] cl = entries.get("CL") instanceof float[] ? (float[]) entries.get("CL") : new float[0];
		if (cl.length >= 4) {
			mStartingPt = new DM_PointF(cl[0], cl[1]);
			mKneePt = new DM_PointF(cl[2], cl[3]);
			mEndingPt = new DM_PointF(cl[cl.length - 2], cl[cl.length - 1]);
		}
		// An RD that is missing or not exactly four values becomes four zeros, so the text box
		// equals the bounding box.
		float[] rd = entries.get("RD") instanceof float[] && ((float[]) entries.get("RD")).length == 4 ? (float[]) entries.get("RD") : new float[4];
		// Each side moves inward by its inset, with top lowered and bottom raised. For a box with
		// left 0, top 100, right 200 and bottom 0, and RD 5, 6, 7, 8, the sides become 5, 92, 193,
		// 6.
		mTextBBox = new DM_RectF(mRect.left + rd[0], mRect.top - rd[3], mRect.right - rd[2], mRect.bottom + rd[1]);
	}

	@Override
	public DM_Annot clone() {
		// Fresh point and rectangle copies mean the clone shares none of them; ndkSetGeneralInfo
		// then brings over author, dates, contents and the other base fields.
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
		// The shared list is cleared and refilled with two entries of 3 on every call, replacing
		// any dashes the base annotation held.
		mDashes.clear();
		mDashes.add((float) 3);
		mDashes.add((float) 3);
		return mDashes;
	}

	public DM_PointF getEndingPt() {
		return mEndingPt;
	}

	public String getFont() {
		// An unset or empty font is replaced by Courier and stored, so later reads return it too.
		if (mFont == null || mFont.equals("")) {
			mFont = "Courier"; 
		}
		return mFont;
	}

	public float getFontSize() {
		// Zero counts as unset, and 24 is stored as the default.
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

	/**
	 * Reverses the RD parsing: each field is the distance from a bounding-box side to the matching
	 * text-box side, so the earlier example gives back 5, 6, 7, 8.
	 */
	public DM_RectF getRdRect() {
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

	/**
	 * Returns a copy, so changing the result does not move the text box; setTextBBox changes it.
	 */
	public DM_RectF getTextBBox() {
		return new DM_RectF(mTextBBox);
	}

	public int getTextColor() {
		return getColor();
	}

	public void setBorderType(int borderType) {
		mBorderType = borderType;
	}

	/**
	 * Copies the coordinates into the existing point, so the caller's object stays separate from
	 * this annotation.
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

	public void setTextBBox(DM_RectF rdrectf) {
		mTextBBox.set(rdrectf);
	}

	public void setTextColor(int textColor) {
		setColor(textColor);
	}

}
