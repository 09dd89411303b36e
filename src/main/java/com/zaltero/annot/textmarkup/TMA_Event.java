/*
 * Common base for the text-markup events, adding nothing to RM_Event.
 */
package com.Zaltero.annot.textmarkup;

import com.Zaltero.pdfviewer.pdf.RM_Event;

public class TMA_Event extends RM_Event
{
	public TMA_Event()
	{
		super();
	}

}
