package com.Zaltero.annot.text;

import com.Zaltero.pdfviewer.pdf.AnnotHandler;
import com.Zaltero.pdfviewer.pdf.RM_Annot;
import com.Zaltero.pdfviewer.pdf.RM_Page;
import com.Zaltero.pdfviewer.pdf.RM_RectF;
import com.Zaltero.pdfviewer.pdf.RM_Util;

public class TA_Annot extends RM_Annot {
	/**
	 * These private fields hide same-named RM_Annot members; clone reads RM_Annot's own values
	 * through its getters, since RM_Annot's setters change only those.
	 */
	private AnnotHandler mAnnotHandler;
	private RM_Page mPage;
	private int mColor;
	private RM_RectF mRect;
	private String mType;
	private int mIconType;

	public TA_Annot(RM_Page page, String annotType, RM_RectF annotRect,
			int color, int iconType) {
		super(page, annotType, annotRect, color);
		this.mPage = page;
		this.mType = annotType;
		this.mRect = annotRect;
		this.mColor = color;
		this.mIconType = iconType;
		// A null page, rect or type throws NullPointerException here.
		RM_Util.LogOut(0, "text", mPage.toString());
		RM_Util.LogOut(0, "text", mRect.toString());
		RM_Util.LogOut(0, "text", mType.toString());
		RM_Util.LogOut(0, "text", Integer.toString(mColor));
		RM_Util.LogOut(0, "text", Integer.toString(mIconType));
		
	}

	public int getIconType() {
		return mIconType;
	}

	public void setIconType(int type) {
		mIconType = type;
	}

	public native void ndkFlag();

	@Override
	public TA_Annot clone() {
		// The clone shares the page and rect references with this annotation. Page, type, rect,
		// colour and handler are read from RM_Annot, where its setters store them.
		TA_Annot annot = new TA_Annot(getPage(), getType(), getBBox(), getColor(), mIconType);
		annot.setAnnotHandler(getAnnotHandler());
		return annot;
	}
}
