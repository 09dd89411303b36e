package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Event;

/**
 * After the engine takes the added callout away, the page follows.
 */
class AddUndoCallback extends CO_PageCallback {

	AddUndoCallback(CO_AddUndoItem item) {
		super(item, DM_Event.OP_DELETE);
	}
}
