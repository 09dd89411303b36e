package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Brings the page in line with a callout event the engine carried out: for OP_CREATE the item's
 * callout joins the page's list, for OP_DELETE the callout of the item's NM leaves it, for
 * OP_MODIFY it takes the item's values; the area is then drawn again. A given undo item is
 * recorded once the event succeeded, and a given callback hears the result.
 */
class CO_PageCallback implements AnnotResultCallback {
	final CO_UndoItem item;
	final int op;
	DM_UndoItem record;
	AnnotResultCallback next;

	CO_PageCallback(CO_UndoItem item, int op) {
		this.item = item;
		this.op = op;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		if (success && page != null) {
			DM_Annot annot = page.getAnnot(item.mNM);
			DM_RectF area = annot != null ? new DM_RectF(annot.getBBox()) : item.mBBox;
			if (op == DM_Event.OP_CREATE && annot == null) {
				page.addAnnot(item.createAnnot(page));
			} else if (op == DM_Event.OP_DELETE && annot != null) {
				if (page.getDocument().getCurrentAnnot() == annot)
					page.getDocument().setCurrentAnnot(null, false);
				page.removeAnnot(annot);
			} else if (op == DM_Event.OP_MODIFY && annot instanceof CO_Annot) {
				item.applyTo((CO_Annot) annot);
				page.annotModified(annot);
				CalloutAnnotHandler.refresh(page.getPageIndex(), annot.getBBox());
			}
			page.getDocument().setModified(true);
			if (record != null)
				page.getDocument().addUndoItem(record);
			if (area != null)
				CalloutAnnotHandler.refresh(page.getPageIndex(), area);
		}
		if (next != null)
			next.onResult(event, success, page);
	}
}
