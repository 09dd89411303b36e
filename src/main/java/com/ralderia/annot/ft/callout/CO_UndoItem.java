package com.ralderia.annot.ft.callout;

import android.graphics.RectF;

import com.ralderia.annot.ft.geometry.AnnotGeometry;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.HashMap;

/**
 * Undo entry of a callout ("FreeText" with the FreeTextCallout intent). Besides the general values
 * it keeps the font, the text box and the leader line's starting point (the arrow head), knee and
 * ending point (on the text box), all in PDF page space; the composed text is the text as typed,
 * line breaks included.
 */
public abstract class CO_UndoItem extends DM_UndoItem {
	private static final long serialVersionUID = 1L;
	public String mFont = "Courier";
	public float mFontSize = 24;
	public DM_PointF mStartingPt = new DM_PointF();
	public DM_PointF mKneePt = new DM_PointF();
	public DM_PointF mEndingPt = new DM_PointF();
	public DM_RectF mTextBBox = new DM_RectF();
	public int mBorderType = 1;
	public String mComposedText;
	public int mTextLineCount;

	public CO_UndoItem() {
		mType = "FreeText";
		mIntent = "FreeTextCallout";
		mLineWidth = 1;
		mFlags = 4;
	}

	/** Takes the callout's values as the values after the change. */
	void setCurrentValue(CO_Annot annot) {
		super.setCurrentValue(annot);
		mPageIndex = annot.getPage().getPageIndex();
		mFont = annot.getFont();
		mFontSize = annot.getFontSize();
		mStartingPt = new DM_PointF(annot.getStartingPt());
		mKneePt = new DM_PointF(annot.getKneePt());
		mEndingPt = new DM_PointF(annot.getEndingPt());
		mTextBBox = annot.getTextBBox();
		mBorderType = annot.getBorderType();
		mComposedText = annot.getContents();
		mTextLineCount = mComposedText.split("\n", -1).length;
	}

	/** Takes a callout's properties, as shared review gives them, as the values after the change. */
	void setCurrentValue(int pageIndex, CalloutProperties properties) {
		super.setCurrentValue(properties);
		mType = "FreeText";
		mIntent = "FreeTextCallout";
		mPageIndex = pageIndex;
		mFont = properties.getFontName();
		mFontSize = properties.getFontSize();
		mStartingPt = properties.getStartPoint();
		mKneePt = properties.getKneePoint();
		mEndingPt = properties.getEndPoint();
		mTextBBox = properties.getInnerRect();
		mComposedText = mContents;
		mTextLineCount = mContents != null ? mContents.split("\n", -1).length : 0;
	}

	/**
	 * Lays the callout out for its text (mContents) on a page of the given size: the text box goes
	 * beside the starting point, up and to the right where the page leaves room, else down or to
	 * the left; the knee and the ending point come to the middle of its near side, and the rect
	 * holds all of it with room for the arrow head. A character is taken as 0.6 of the font size
	 * wide (the advance of Courier, wider than most others), a line as 1.2 of it high.
	 */
	void layout(float pageWidth, float pageHeight) {
		String[] lines = mContents.split("\n", -1);
		float width = 0;
		for (String line : lines)
			width = Math.max(width, line.length() * 0.6f * mFontSize);
		width += 4;
		float height = lines.length * mFontSize * 1.2f + 4;
		float left = mStartingPt.x + 30 + width <= pageWidth ? mStartingPt.x + 30 : mStartingPt.x - 30 - width;
		float bottom = mStartingPt.y + 30 + height <= pageHeight ? mStartingPt.y + 30 : mStartingPt.y - 30 - height;
		mTextBBox = new DM_RectF(left, bottom + height, left + width, bottom);
		mKneePt = new DM_PointF(left > mStartingPt.x ? left - 15 : left + width + 15, bottom + height / 2);
		mEndingPt = new DM_PointF();
		RectF bounds = new RectF();
		AnnotGeometry.updateEndpointsAndBounds(bounds, mTextBBox.toRectF(), mStartingPt, mKneePt, mEndingPt);
		mBBox = new DM_RectF(bounds.left - 8, bounds.top + 8, bounds.right + 8, bounds.bottom - 8);
		mComposedText = mContents;
		mTextLineCount = lines.length;
	}

	/** Gives the callout this item's values. */
	void applyTo(CO_Annot annot) {
		annot.setBBox(new DM_RectF(mBBox));
		annot.setColor(mColor);
		annot.setOpacity(mOpacity);
		annot.setContents(mContents);
		annot.setModifiedDate(mModifiedDate);
		annot.setFont(mFont);
		annot.setFontSize(mFontSize);
		annot.setStartingPt(mStartingPt);
		annot.setKneePt(mKneePt);
		annot.setEndingPt(mEndingPt);
		annot.setTextBBox(mTextBBox);
		annot.setBorderType(mBorderType);
	}

	/** A new callout of the page with this item's values. */
	CO_Annot createAnnot(DM_Page page) {
		CO_Annot annot = new CO_Annot(page, mType, new DM_RectF(mBBox), mColor, mFont, mFontSize, new DM_PointF(mStartingPt),
				new DM_PointF(mKneePt), new DM_PointF(mEndingPt), new DM_RectF(mTextBBox), mBorderType);
		annot.ndkSetGeneralInfo(mType, mBBox, ((mOpacity & 0xFF) << 24) | mColor, mLineWidth, mFlags, mSubject, mNM, mAuthor,
				mCreationDate, mModifiedDate, mContents, mIntent, mBorderStyle, mDashes, mReplyTo, mReplyType);
		return annot;
	}

	/**
	 * Puts the callout's own PDF entries into mDatas for the engine: the text's font, size and
	 * colour (DA), the leader line (CL) with its arrow head (LE), the text box as differences from
	 * the rect (RD: left, bottom, right, top, as the engine reads them), and no fill colour (C).
	 */
	void fillDatas() {
		HashMap<String, Object> entries = new HashMap<String, Object>();
		String font = mFont.equals("Times") ? "TiRo" : mFont.equals("Helvetica") ? "Helv" : "Cour";
		entries.put("DA", "/" + font + " " + mFontSize + " Tf " + (mColor & 0xFF) / 255f + " " + ((mColor >> 8) & 0xFF) / 255f + " "
				+ ((mColor >> 16) & 0xFF) / 255f + " rg");
		entries.put("CL", new float[] { mStartingPt.x, mStartingPt.y, mKneePt.x, mKneePt.y, mEndingPt.x, mEndingPt.y });
		entries.put("/LE", "OpenArrow");
		entries.put("RD", new float[] { mTextBBox.left - mBBox.left, mTextBBox.bottom - mBBox.bottom, mBBox.right - mTextBBox.right,
				mBBox.top - mTextBBox.top });
		entries.put("C", new float[0]);
		mDatas.setValue(DM_Annot.DATA_ENTRIES, entries);
	}
}
