package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Event;

/**
 * After the engine brings the deleted callout back, the page follows.
 */
class DelUndoCallback extends CO_PageCallback {

	DelUndoCallback(CO_DelUndoItem item) {
		super(item, DM_Event.OP_CREATE);
	}
}
