package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Event;

/**
 * After the engine adds the callout again, the page follows.
 */
class AddRedoCallback extends CO_PageCallback {

	AddRedoCallback(CO_AddUndoItem item) {
		super(item, DM_Event.OP_CREATE);
	}
}
