/*
 * Acts on taps in the polygon property bar for the handler's selected annotation. Items 3 and 4
 * clear the document's current annotation and open the comments or reply dialog. Item 2 deletes
 * the polygon, and item 6 hides the bar and shows the style properties. Taps are ignored while the
 * handler has no annotation.
 */
package com.ralderia.annot.polygon;

import com.ralderia.view.reply.AnnotDialogs;
import com.ralderia.view.propertybar.OnItemClickListener;

class PropertyBarListener implements OnItemClickListener
{
	final PolygonAnnotHandler owner;

	PropertyBarListener(PolygonAnnotHandler o)
	{
		owner = o;
	}

	@Override
	public void onItemClick(int viewId)
	{
		if (owner.annot != null)
		{
			if (viewId == 3)
			{
				owner.docView.getDocument().setCurrentAnnot(null, true);
				AnnotDialogs.showCommentsDialog(owner.annot);
			}
			else if (viewId == 4)
			{
				owner.docView.getDocument().setCurrentAnnot(null, true);
				AnnotDialogs.showReplyDialog(owner.annot);
			}
			else if (viewId == 2)
			{
				// Deletes only while the handler's annotation is still the document's current one.
				if (owner.annot == owner.docView.getDocument().getCurrentAnnot()) {
					owner.deleteAnnot(owner.annot, true, null);
				}
			}
			else if (viewId == 6)
			{
				owner.onStateChanged();
				owner.showPropertyBar(1L);
			}
		}
	}
}
