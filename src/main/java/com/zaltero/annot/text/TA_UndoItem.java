/*
 * Base text undo item that adds a public icon value with a getter.
 */
package com.Zaltero.annot.text;

import com.Zaltero.pdfviewer.pdf.RM_UndoItem;

public abstract class TA_UndoItem extends RM_UndoItem {
	public int mIcon;

	public int getIcon() {
		return mIcon;
	}

	public native void ndkFlag();
	
	private static final long serialVersionUID = 1L;
}
