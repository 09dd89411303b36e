/*
 * Registers the link, text, text-markup and drawing annotation modules with a context in that
 * order and always returns true.
 */
package com.Zaltero.pdfviewer.pdf;

import com.Zaltero.annot.drawing.DrawingAnnotModule;
import com.Zaltero.annot.link.LinkAnnotModule;
import com.Zaltero.annot.text.TextAnnotModule;
import com.Zaltero.annot.textmarkup.TextMarkupAnnotModule;

public class RM_RegisterModules
{
	public static boolean registerModules(RM_Context mContext)
	{
		// link	
		new LinkAnnotModule().registerModule(mContext);
		
		// text
		new TextAnnotModule().registerModule(mContext);
		
		// text markup
		new TextMarkupAnnotModule().registerModule(mContext);
		
		// draw
		new DrawingAnnotModule().registerModule(mContext);
		
		return true;
	}
}
