/*
 * Base for ink events that reports, unless overridden, that the event modifies the document.
 */
package com.Zaltero.annot.drawing;

import com.Zaltero.pdfviewer.pdf.RM_Event;

class INK_Event extends RM_Event
{
	@Override
	public boolean isModifyDocument()
	{
		return true;
	}
}
