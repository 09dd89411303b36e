package com.ralderia.annot.ft.callout;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;

/**
 * Undo entry of a callout's edit (its text or style). The item holds the values after the edit,
 * mBefore those before it; undo and redo have the engine write one of the two and give it to the
 * page's callout.
 */
class CO_ModifyUndoItem extends CO_UndoItem {
	private static final long serialVersionUID = 1L;
	CO_ModifyUndoItem mBefore;

	/** Sends the values of state to the engine; the callback, if any, sees the page follow. */
	static void send(CO_UndoItem state, CO_PageCallback callback) {
		DM_Event event = new DM_Event(DM_Event.OP_MODIFY);
		state.fillDatas();
		event.mPageIndex = state.mPageIndex;
		event.mNM = state.mNM;
		event.mUndoItem = state;
		if (callback != null)
			AppHub.getInstance().getReaderManager().getUtils().getModuleHandler().handleJniEvent(DM_Document.HANDLER_ANNOT, "FreeTextCallout", event, callback);
		else
			AppHub.getInstance().getReaderManager().getUtils().getModuleHandler().handleJniEventForOOM(2, "FreeTextCallout", event, null);
	}

	@Override
	public boolean undo() {
		send(mBefore, new CO_PageCallback(mBefore, DM_Event.OP_MODIFY));
		return true;
	}

	@Override
	public boolean redo() {
		send(this, new CO_PageCallback(this, DM_Event.OP_MODIFY));
		return true;
	}

	@Override
	public boolean redoForOOM() {
		send(this, null);
		return true;
	}

	@Override
	public String getDescription() {
		return null;
	}
}
