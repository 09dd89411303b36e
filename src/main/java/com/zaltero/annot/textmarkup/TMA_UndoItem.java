/*
 * Shared abstract base for the add, delete and modify undo records.
 */
package com.Zaltero.annot.textmarkup;

import com.Zaltero.pdfviewer.pdf.RM_UndoItem;

public abstract class TMA_UndoItem extends RM_UndoItem
{
	private static final long serialVersionUID = -1180989056952338472L;
}
