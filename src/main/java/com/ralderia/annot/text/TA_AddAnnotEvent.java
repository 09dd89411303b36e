package com.ralderia.annot.text;

import com.ralderia.app.logger.AppLogger;

/**
 * This class describes the event of adding a text annotation.
 */
class TA_AddAnnotEvent extends TA_Event {

	/**
	 * The constructor of the event of adding a text annotation.
	 * @param item The Undo item of adding a text annotation.
	 */
	public TA_AddAnnotEvent(TA_AddUndoItem item) {
		// add-annotation event type
		mType = OP_CREATE;
		// The event keeps the undo item and takes its mNM.
		mUndoItem = item;
		mNM = item.mNM;

		AppLogger.info("text", Integer.toString(mType));
	}

	/**
	 * Adding an annotation always counts as a document change.
	 */
	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
