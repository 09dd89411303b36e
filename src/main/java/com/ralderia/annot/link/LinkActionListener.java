/*
 * Receives the document's answer to a link jump and acts on the link kind in the event tag. A page
 * destination scrolls the document view, and a URI or launch link is sent as mail or opened as a
 * URL.
 */
package com.ralderia.annot.link;

import com.ralderia.app.util.ClickThrottle;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class LinkActionListener implements AnnotResultCallback
{
	final LinkAnnotHandler handler;
	
	LinkActionListener(LinkAnnotHandler h)
	{
		handler = h;
	}

	@Override
	public void onResult(DM_Event event, boolean refresh,
			DM_Page page) {
		final LA_Event e = (LA_Event)event;
		// mTag holds the LA_TYPE_ value set in LinkAnnotHandler.onTouchAnnot, and any other kind
		// does nothing.
		switch (e.mTag)
		{
		case LA_Annot.LA_TYPE_DEST:
			handler.docView.gotoPage(e.getDestPage(), e.getDestX(), e.getDestY(), true);
			break;
		case LA_Annot.LA_TYPE_LAUNCH:
		case LA_Annot.LA_TYPE_URI:
			final String dest = e.getDestUri();
			// The check ignores case, so a scheme written in upper case also takes the mail path.
			if (dest.toLowerCase().startsWith("mailto:")) {
				ClickThrottle.sendMail(handler.reader.getMainFrame().getContext(), dest);
			} else
				ClickThrottle.openUrl(handler.reader.getMainFrame().getContext(), dest);
			break;
		default:
			break;
		}
	}
}
