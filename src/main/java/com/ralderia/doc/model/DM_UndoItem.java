package com.ralderia.doc.model;

import com.ralderia.app.common.AppParams;

import java.util.ArrayList;

/**
 * Undo entry of an annotation change. It records the annotation's values before (mOld*,
 * mOldDatas) and after the change (the other fields, mDatas); an engine event carrying it applies
 * one side or the other (DM_Event.mUseOldValue), and the annotation takes the same side through
 * DM_Annot.setProperties(item, old). The colour is kept without opacity, which has its own field.
 */
public abstract class DM_UndoItem implements IDM_UndoItem {
	private static final long serialVersionUID = 1L;
	/** DM_Event operation this item replays: OP_CREATE, OP_DELETE or OP_MODIFY. */
	public int mOpType;
	public String mType;
	public int mPageIndex;
	public String mNM;

	public DM_RectF mBBox;
	public int mColor;
	public int mOpacity;
	public float mLineWidth;
	public int mFlags;
	public String mSubject;
	public String mAuthor;
	public String mCreationDate;
	public String mModifiedDate;
	public String mContents;
	public String mIntent;
	public String mBorderStyle;
	public ArrayList<Float> mDashes;
	public String mReplyTo;
	public String mReplyType;
	public AppParams mDatas = new AppParams();

	public DM_RectF mOldBBox;
	public int mOldColor;
	public int mOldOpacity;
	public float mOldLineWidth;
	public int mOldFlags;
	public String mOldSubject;
	public String mOldAuthor;
	public String mOldModifiedDate;
	public String mOldContents;
	public String mOldIntent;
	public String mOldBorderStyle;
	public ArrayList<Float> mOldDashes;
	public String mOldReplyTo;
	public String mOldReplyType;
	public AppParams mOldDatas = new AppParams();

	/**
	 * Records the annotation's values as the values after the change; copies the rect and the
	 * dash list. The page index is left to the caller.
	 */
	public void setCurrentValue(DM_Annot annot) {
		mType = annot.getType();
		mNM = annot.getNM();
		mBBox = annot.getBBox() != null ? new DM_RectF(annot.getBBox()) : null;
		mColor = annot.getColor() & 0xFFFFFF;
		mOpacity = annot.getOpacity();
		mLineWidth = annot.getLineWidth();
		mFlags = annot.getFlags();
		mSubject = annot.getSubject();
		mAuthor = annot.getAuthor();
		mCreationDate = annot.getCreationDate();
		mModifiedDate = annot.getModifiedDate();
		mContents = annot.getContents();
		mIntent = annot.getIntent();
		mBorderStyle = annot.getBorderStyle();
		mDashes = annot.getDashes() != null ? new ArrayList<Float>(annot.getDashes()) : null;
		mReplyTo = annot.getReplyTo();
		mReplyType = annot.getReplyType();
	}

	/**
	 * Records the given properties as the values after the change, whatever their modified
	 * flags; the page index comes with them when they know it.
	 */
	public void setCurrentValue(AnnotProperties properties) {
		mType = properties.getType();
		mNM = properties.getNM();
		if (properties.getPageIndex() >= 0)
			mPageIndex = properties.getPageIndex();
		mBBox = properties.getBBox() != null ? new DM_RectF(properties.getBBox()) : null;
		mColor = properties.getColor() & 0xFFFFFF;
		mOpacity = properties.getOpacity();
		mLineWidth = properties.getLineWidth();
		mFlags = properties.getFlags();
		mSubject = properties.getSubject();
		mAuthor = properties.getAuthor();
		mCreationDate = properties.getCreationDate();
		mModifiedDate = properties.getModifiedDate();
		mContents = properties.getContents();
		mIntent = properties.getIntent();
		mBorderStyle = properties.getBorderStyle();
		mDashes = properties.getDashes() != null ? new ArrayList<Float>(properties.getDashes()) : null;
		mReplyTo = properties.getReplyTo();
		mReplyType = properties.getReplyType();
	}

	/**
	 * Records the annotation's values as the values before the change. Type and NM are taken too,
	 * as an item may only have the old side (a deletion).
	 */
	public void setOldValue(DM_Annot annot) {
		mType = annot.getType();
		mNM = annot.getNM();
		mOldBBox = annot.getBBox() != null ? new DM_RectF(annot.getBBox()) : null;
		mOldColor = annot.getColor() & 0xFFFFFF;
		mOldOpacity = annot.getOpacity();
		mOldLineWidth = annot.getLineWidth();
		mOldFlags = annot.getFlags();
		mOldSubject = annot.getSubject();
		mOldAuthor = annot.getAuthor();
		mOldModifiedDate = annot.getModifiedDate();
		mOldContents = annot.getContents();
		mOldIntent = annot.getIntent();
		mOldBorderStyle = annot.getBorderStyle();
		mOldDashes = annot.getDashes() != null ? new ArrayList<Float>(annot.getDashes()) : null;
		mOldReplyTo = annot.getReplyTo();
		mOldReplyType = annot.getReplyType();
	}

	public void setOldValue(AnnotProperties properties) {
		mType = properties.getType();
		mNM = properties.getNM();
		mOldBBox = properties.getBBox() != null ? new DM_RectF(properties.getBBox()) : null;
		mOldColor = properties.getColor() & 0xFFFFFF;
		mOldOpacity = properties.getOpacity();
		mOldLineWidth = properties.getLineWidth();
		mOldFlags = properties.getFlags();
		mOldSubject = properties.getSubject();
		mOldAuthor = properties.getAuthor();
		mOldModifiedDate = properties.getModifiedDate();
		mOldContents = properties.getContents();
		mOldIntent = properties.getIntent();
		mOldBorderStyle = properties.getBorderStyle();
		mOldDashes = properties.getDashes() != null ? new ArrayList<Float>(properties.getDashes()) : null;
		mOldReplyTo = properties.getReplyTo();
		mOldReplyType = properties.getReplyType();
	}
}
