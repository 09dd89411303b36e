/*
 * Models a link annotation: a DM_Annot with a page, box and color that also stores a link kind
 * from the LA_TYPE_ constants. LinkAnnotHandler copies that kind into the tag of a jump event.
 */
package com.ralderia.annot.link;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class LA_Annot extends DM_Annot
{
	public static final int LA_TYPE_UNKNOWN = 0;
	public static final int LA_TYPE_DEST = 1;
	public static final int LA_TYPE_URI = 2;
	public static final int LA_TYPE_LAUNCH = 3;
	
	/**
	 * These modes go into the tag of OP_HIGHLIGHT events. The handler and LinkStateListener send
	 * NONE or INVERT.
	 */
	public static final int LA_HIGHLIGHT_NONE = 0;
	public static final int LA_HIGHLIGHT_INVERT = 1;
	public static final int LA_HIGHLIGHT_OUTLINE = 2;
	public static final int LA_HIGHLIGHT_PUSH = 3;
	
	private int mLinkType;
	
	protected LA_Annot(DM_Page page, String subtype, DM_RectF bbox, int color, int linktype)
	{
		super(page, subtype);
		setBBox(bbox);
		setColor(color);
		mLinkType = linktype;
	}
	
	public int getLinkType()
	{
		return mLinkType;
	}
}
