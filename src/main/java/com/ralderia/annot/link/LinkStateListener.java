/*
 * Reacts to changes of the navigator's on or off value. It stores the new state in the handler and
 * sends an OP_HIGHLIGHT event to the open document. It then invalidates each loaded page view in
 * the run of page views around the current page that holds an annotation of the handler's type, so
 * the links are redrawn.
 */
package com.ralderia.annot.link;

import android.graphics.Rect;

import com.ralderia.app.config.ValueChangeListener;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;

class LinkStateListener implements ValueChangeListener
{
	final LinkAnnotHandler handler;
	
	LinkStateListener(LinkAnnotHandler h)
	{
		handler = h;
	}

	@Override
	public void onValueChanged(final Object oldValue, final Object newValue)
	{
		// A repeated value is dropped, so storing the same setting again causes no event and no
		// redraw. newValue must be a Boolean.
		if (((Boolean) newValue).booleanValue() == handler.highlighted)
			return;
		handler.highlighted = ((Boolean) newValue).booleanValue(); 
		
		// The flag is kept even when no document is open, and LinkModule passes it on at the next
		// load.
		if (handler.docView.getDocument() == null)
			return;
		
		final LA_Event e = new LA_Event();
		e.mType = LA_Event.OP_HIGHLIGHT;
		e.mTag = handler.highlighted ? LA_Annot.LA_HIGHLIGHT_INVERT : LA_Annot.LA_HIGHLIGHT_NONE;
		handler.docView.getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, handler.type, e, null);
		
		// refresh
		final Rect invalidRect = new Rect();
		// Steps back from the current page to the first page view that exists. For example, with
		// views for pages 3 to 6 and current page 5, i stops at 2 and is then raised to 3.
		int i = handler.docView.getCurrentPage();
		while (handler.docView.getPageView(i) != null)
			i--;
		i++;
		
		// Walks forward until the first missing page view.
		while (true) {
			final PageView pageView = handler.docView.getPageView(i);
			if (pageView == null) {
				break;
			}
			if (pageView.isLoaded()) {
				final DM_Page page = pageView.getPage();
				if (page != null) {
					boolean refresh = false;
					// One annotation of the handler's type is enough to mark the page for a
					// redraw.
					for (int j = 0, max = page.getAnnotCount(); j < max; j++) 
					{
						final DM_Annot annot = page.getAnnot(j);
						if (annot.getType().equals(handler.type))
						{
							refresh = true;
							break;
						}
					}
					if (refresh)
					{
						// The Rect starts at 0,0, so it covers the whole page, and the same Rect
						// is reused for each page.
						invalidRect.right = pageView.getPageWidth();
						invalidRect.bottom = pageView.getPageHeight();
						pageView.invalidate(invalidRect, true, false, null);
					}
				}
			}
			
			i++;
		}
	}
}
