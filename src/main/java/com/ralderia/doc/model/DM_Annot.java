package com.ralderia.doc.model;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.AnnotHandler;

import java.util.ArrayList;

/**
 * Java side of one annotation of a page, matched to the PDF annotation by its NM.
 *
 * The colour keeps blue, green and red in its low three bytes (0x00BBGGRR) and the opacity in
 * its top byte, so getOpacity is (getColor() >>> 24). Dates are PDF date strings
 * ("D:20240131120000"). mDatas holds the type's own data; under DATA_POINTS the engine reads and
 * writes the point list (vertices, ink points or one list a stroke, quad points in fours, or the two line ends).
 */
public class DM_Annot {
	/** Bits of AnnotProperties.getModifiedFlags, one per general property. */
	public static final long PROP_NM = 1L;
	public static final long PROP_BBOX = 1L << 1;
	public static final long PROP_COLOR = 1L << 2;
	public static final long PROP_OPACITY = 1L << 3;
	public static final long PROP_LINEWIDTH = 1L << 4;
	public static final long PROP_FLAGS = 1L << 5;
	public static final long PROP_SUBJECT = 1L << 6;
	public static final long PROP_AUTHOR = 1L << 7;
	public static final long PROP_CREATIONDATE = 1L << 8;
	public static final long PROP_MODIFIEDDATE = 1L << 9;
	public static final long PROP_CONTENTS = 1L << 10;
	public static final long PROP_INTENT = 1L << 11;
	public static final long PROP_BORDERSTYLE = 1L << 12;
	public static final long PROP_DASHES = 1L << 13;
	public static final long PROP_REPLYTO = 1L << 14;
	public static final long PROP_REPLYTYPE = 1L << 15;

	/** mDatas key of the type's point list (an ArrayList of android.graphics.PointF). */
	public static final int DATA_POINTS = 1;
	/** mDatas key of a note's icon name (PDF /Name, e.g. "Comment"). */
	public static final int DATA_ICON = 2;
	/**
	 * mDatas key of further entries of the PDF annotation (a Map from the entry's key): a float[]
	 * is written as an array of numbers, a String as text, or as a name when the key is given
	 * with a leading '/'.
	 */
	public static final int DATA_ENTRIES = 3;

	protected DM_Page mPage;
	protected String mType;
	protected DM_RectF mRect;
	protected int mColor;
	protected float mLineWidth;
	protected int mFlags;
	protected String mSubject;
	protected String mNM;
	protected String mAuthor;
	protected String mCreationDate;
	protected String mModifiedDate;
	protected String mContents;
	protected String mIntent;
	protected String mBorderStyle;
	protected ArrayList<Float> mDashes;
	protected String mReplyTo;
	protected String mReplyType;
	protected AppParams mDatas;
	protected AnnotHandler mAnnotHandler;

	/**
	 * A new annotation is opaque black with an empty box, line width 1 and empty strings.
	 */
	public DM_Annot(DM_Page page, String type) {
		mPage = page;
		mType = type;
		mRect = new DM_RectF();
		mColor = 0xFF000000;
		mLineWidth = 1;
		mSubject = "";
		mNM = "";
		mAuthor = "";
		mCreationDate = "";
		mModifiedDate = "";
		mContents = "";
		mDashes = new ArrayList<Float>();
		mDatas = new AppParams();
	}

	/**
	 * Replaces every general field in one call; the rect and the dash list are copied.
	 */
	public void ndkSetGeneralInfo(String type, DM_RectF rect, int color, float lineWidth, int flags,
			String subject, String nm, String author, String creationDate, String modifiedDate,
			String contents, String intent, String borderStyle, ArrayList<Float> dashes,
			String replyTo, String replyType) {
		mType = type;
		mRect = new DM_RectF(rect);
		mColor = color;
		mLineWidth = lineWidth;
		mFlags = flags;
		mSubject = subject;
		mNM = nm;
		mAuthor = author;
		mCreationDate = creationDate;
		mModifiedDate = modifiedDate;
		mContents = contents;
		mIntent = intent;
		mBorderStyle = borderStyle;
		mDashes = dashes != null ? new ArrayList<Float>(dashes) : new ArrayList<Float>();
		mReplyTo = replyTo;
		mReplyType = replyType;
	}

	/**
	 * Copies the general fields and the handler; the type's own data is left to subclasses.
	 */
	@Override
	public DM_Annot clone() {
		DM_Annot annot = new DM_Annot(mPage, mType);
		annot.ndkSetGeneralInfo(mType, mRect, mColor, mLineWidth, mFlags, mSubject, mNM, mAuthor,
				mCreationDate, mModifiedDate, mContents, mIntent, mBorderStyle, mDashes, mReplyTo,
				mReplyType);
		annot.setAnnotHandler(mAnnotHandler);
		return annot;
	}

	/**
	 * Takes the values an undo item recorded: the old ones for undo, the current ones for redo.
	 */
	public void setProperties(DM_UndoItem item, boolean oldValue) {
		if (oldValue) {
			if (item.mOldBBox != null)
				mRect = new DM_RectF(item.mOldBBox);
			setColor(item.mOldColor);
			setOpacity(item.mOldOpacity);
			mLineWidth = item.mOldLineWidth;
			mFlags = item.mOldFlags;
			mSubject = item.mOldSubject;
			mAuthor = item.mOldAuthor;
			mModifiedDate = item.mOldModifiedDate;
			mContents = item.mOldContents;
			mIntent = item.mOldIntent;
			mBorderStyle = item.mOldBorderStyle;
			mDashes = item.mOldDashes != null ? new ArrayList<Float>(item.mOldDashes) : new ArrayList<Float>();
			mReplyTo = item.mOldReplyTo;
			mReplyType = item.mOldReplyType;
		} else {
			if (item.mBBox != null)
				mRect = new DM_RectF(item.mBBox);
			setColor(item.mColor);
			setOpacity(item.mOpacity);
			mLineWidth = item.mLineWidth;
			mFlags = item.mFlags;
			mSubject = item.mSubject;
			mAuthor = item.mAuthor;
			mModifiedDate = item.mModifiedDate;
			mContents = item.mContents;
			mIntent = item.mIntent;
			mBorderStyle = item.mBorderStyle;
			mDashes = item.mDashes != null ? new ArrayList<Float>(item.mDashes) : new ArrayList<Float>();
			mReplyTo = item.mReplyTo;
			mReplyType = item.mReplyType;
		}
	}

	/**
	 * Takes the properties whose PROP_* bit is set in getModifiedFlags. A null value for a
	 * string, rect or list leaves the field as it is.
	 */
	public void setProperties(AnnotProperties properties) {
		long mask = properties.getModifiedFlags();
		if ((mask & PROP_NM) != 0 && properties.getNM() != null)
			mNM = properties.getNM();
		if ((mask & PROP_BBOX) != 0 && properties.getBBox() != null)
			mRect = new DM_RectF(properties.getBBox());
		if ((mask & PROP_COLOR) != 0)
			setColor(properties.getColor());
		if ((mask & PROP_OPACITY) != 0)
			setOpacity(properties.getOpacity());
		if ((mask & PROP_LINEWIDTH) != 0)
			mLineWidth = properties.getLineWidth();
		if ((mask & PROP_FLAGS) != 0)
			mFlags = properties.getFlags();
		if ((mask & PROP_SUBJECT) != 0 && properties.getSubject() != null)
			mSubject = properties.getSubject();
		if ((mask & PROP_AUTHOR) != 0 && properties.getAuthor() != null)
			mAuthor = properties.getAuthor();
		if ((mask & PROP_CREATIONDATE) != 0 && properties.getCreationDate() != null)
			mCreationDate = properties.getCreationDate();
		if ((mask & PROP_MODIFIEDDATE) != 0 && properties.getModifiedDate() != null)
			mModifiedDate = properties.getModifiedDate();
		if ((mask & PROP_CONTENTS) != 0 && properties.getContents() != null)
			mContents = properties.getContents();
		if ((mask & PROP_INTENT) != 0 && properties.getIntent() != null)
			mIntent = properties.getIntent();
		if ((mask & PROP_BORDERSTYLE) != 0 && properties.getBorderStyle() != null)
			mBorderStyle = properties.getBorderStyle();
		if ((mask & PROP_DASHES) != 0 && properties.getDashes() != null)
			mDashes = new ArrayList<Float>(properties.getDashes());
		if ((mask & PROP_REPLYTO) != 0 && properties.getReplyTo() != null)
			mReplyTo = properties.getReplyTo();
		if ((mask & PROP_REPLYTYPE) != 0 && properties.getReplyType() != null)
			mReplyType = properties.getReplyType();
	}

	/** The type's own data (DATA_POINTS, DATA_ICON, DATA_ENTRIES), as the engine reads and writes it. */
	public AppParams getDatas() {
		return mDatas;
	}

	public AnnotHandler getAnnotHandler() {
		return mAnnotHandler;
	}

	public void setAnnotHandler(AnnotHandler handler) {
		mAnnotHandler = handler;
	}

	public DM_Page getPage() {
		return mPage;
	}

	public String getType() {
		return mType;
	}

	public DM_RectF getBBox() {
		return mRect;
	}

	public void setBBox(DM_RectF rect) {
		mRect = rect;
	}

	public int getColor() {
		return mColor;
	}

	/**
	 * Replaces the colour and keeps the opacity byte.
	 */
	public void setColor(int color) {
		mColor = (mColor & 0xFF000000) | (color & 0xFFFFFF);
	}

	public int getOpacity() {
		return (mColor >>> 24) & 0xFF;
	}

	/**
	 * 0 to 255; replaces the top byte and keeps the colour.
	 */
	public void setOpacity(int opacity) {
		mColor = ((opacity & 0xFF) << 24) | (mColor & 0xFFFFFF);
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}

	/** PDF annotation flags: 2 hidden, 4 print, 64 read-only, 128 locked... */
	public int getFlags() {
		return mFlags;
	}

	public void setFlags(int flags) {
		mFlags = flags;
	}

	public String getSubject() {
		return mSubject;
	}

	public void setSubject(String subject) {
		mSubject = subject;
	}

	public String getNM() {
		return mNM;
	}

	public void setNM(String nm) {
		mNM = nm;
	}

	public String getAuthor() {
		return mAuthor;
	}

	public void setAuthor(String author) {
		mAuthor = author;
	}

	public String getCreationDate() {
		return mCreationDate;
	}

	public void setCreationDate(String creationDate) {
		mCreationDate = creationDate;
	}

	public String getModifiedDate() {
		return mModifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		mModifiedDate = modifiedDate;
	}

	public String getContents() {
		return mContents;
	}

	public void setContents(String contents) {
		mContents = contents;
	}

	public String getIntent() {
		return mIntent;
	}

	/** PDF border style name: "S" solid, "D" dashed, "B" beveled, "I" inset, "U" underline. */
	public String getBorderStyle() {
		return mBorderStyle;
	}

	public ArrayList<Float> getDashes() {
		return mDashes;
	}

	/** NM of the annotation this one replies to, or null. */
	public String getReplyTo() {
		return mReplyTo;
	}

	/** "R" for a reply, "Group" for a grouped annotation, or null. */
	public String getReplyType() {
		return mReplyType;
	}
}
