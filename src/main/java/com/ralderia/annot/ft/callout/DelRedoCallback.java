package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Event;

/**
 * After the engine takes the callout away again, the page follows.
 */
class DelRedoCallback extends CO_PageCallback {

	DelRedoCallback(CO_DelUndoItem item) {
		super(item, DM_Event.OP_DELETE);
	}
}
