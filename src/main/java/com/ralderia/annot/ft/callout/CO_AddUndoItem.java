/*
 * Undo record for adding a callout annotation. Redo sends an add event, built from this record's
 * saved state, to the annotation handler. Undo sends a delete event for the same annotation name
 * and page. Both events are tagged 1 and carry a callback that receives this record.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.annot.ft.geometry.LogHelper;
import com.ralderia.app.AppHub;
import com.ralderia.doc.model.DM_Document;

class CO_AddUndoItem extends CO_UndoItem {

	private static final long serialVersionUID = 1L;
	
	public CO_AddUndoItem() {

		LogHelper.log("font", mFont);
		LogHelper.log("fontsize", Float.toString(mFontSize));
		LogHelper.log("startingPt", mStartingPt.toString());
		LogHelper.log("kneePt", mKneePt.toString());
		LogHelper.log("endingPt", mEndingPt.toString());
		LogHelper.log("textbbox", mTextBBox.toString());
		LogHelper.log("borderType", Integer.toString(mBorderType));
	}
	
	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean redo() {
		CO_AddAnnotEvent mEvent = new CO_AddAnnotEvent(this);
		mEvent.mPageIndex = mPageIndex;
		mEvent.mTag = 1;
		AppHub.getInstance().getReaderManager().getUtils().getModuleHandler().handleJniEvent(DM_Document.HANDLER_ANNOT, "FreeTextCallout", mEvent, new AddRedoCallback(this));
	    return true; 	
	}

	@Override
	public boolean redoForOOM() {
		CO_AddAnnotEvent mEvent = new CO_AddAnnotEvent(this);
		mEvent.mPageIndex = mPageIndex;
		// Unlike redo, mTag is left unset here. The event goes to handleJniEventForOOM with 2 as
		// its first argument and no callback.
		AppHub.getInstance().getReaderManager().getUtils().getModuleHandler().handleJniEventForOOM(2, "FreeTextCallout", mEvent, null);
	    return true;
	}

	@Override
	public boolean undo() {
		// Deleting needs only the annotation's name and page, so a bare delete record carries just
		// those two fields.
		CO_DelUndoItem mDelUndoItem = new CO_DelUndoItem();
		mDelUndoItem.mNM = mNM;
		mDelUndoItem.mPageIndex = mPageIndex;

		CO_DelAnnotEvent mEvent = new CO_DelAnnotEvent(mDelUndoItem);
		mEvent.mPageIndex = mPageIndex;
		mEvent.mTag = 1;
		AppHub.getInstance().getReaderManager().getUtils().getModuleHandler().handleJniEvent(DM_Document.HANDLER_ANNOT, "FreeTextCallout", mEvent, new AddUndoCallback(this));
	    return true;
	}
}
