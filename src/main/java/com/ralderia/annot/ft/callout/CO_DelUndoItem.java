/*
 * Undo record for deleting a callout annotation, the reverse of the add record. Redo sends a
 * delete event for the saved name and page. Undo rebuilds an add record from every saved style,
 * geometry and text field and sends an add event, so the annotation comes back under the same
 * name. Each call passes a callback holding this record.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.annot.ft.geometry.LogHelper;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.model.DM_Document;

class CO_DelUndoItem extends CO_UndoItem {

	private static final long serialVersionUID = 1L;

	public CO_DelUndoItem() {

		LogHelper.log("font", mFont);
		LogHelper.log("fontsize", Float.toString(mFontSize));
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean redo() {
		// Deletion needs only the name and page, so redo builds a fresh record with just those
		// instead of sending this one.
		CO_DelUndoItem mUndoItem = new CO_DelUndoItem();
		mUndoItem.mNM = mNM;
		mUndoItem.mPageIndex = mPageIndex;
		CO_DelAnnotEvent event = new CO_DelAnnotEvent(mUndoItem);
		event.mTag = 1;
		event.mPageIndex = mPageIndex;
		AppHub.getInstance().getReaderManager().getUtils().getModuleHandler().handleJniEvent(DM_Document.HANDLER_ANNOT, "FreeTextCallout", event, new DelRedoCallback(this));
		return true;
	}

	@Override
	public boolean redoForOOM() {
		// Unlike redo, the OOM path builds the event directly from this record and passes no
		// callback.
		CO_DelAnnotEvent event = new CO_DelAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		AppHub.getInstance().getReaderManager().getUtils().getModuleHandler().handleJniEventForOOM(2, "FreeTextCallout", event, null);
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ralderia.annot.ft.callout.CO_UndoItem#undo()
	 */
	@Override
	public boolean undo() {
		CO_AddUndoItem mUndoItem = new CO_AddUndoItem();
		mUndoItem.mPageIndex = mPageIndex;
		mUndoItem.mNM = mNM;
		mUndoItem.mColor = mColor;
		mUndoItem.mOpacity = mOpacity;
		mUndoItem.mFont = mFont;
		mUndoItem.mFontSize = mFontSize;
		mUndoItem.mBorderType = mBorderType;
		mUndoItem.mBBox = mBBox;
		mUndoItem.mAuthor = mAuthor;
		mUndoItem.mContents = mContents;
		mUndoItem.mTextBBox = mTextBBox;
		mUndoItem.mStartingPt = mStartingPt;
		mUndoItem.mKneePt = mKneePt;
		mUndoItem.mEndingPt = mEndingPt;
		mUndoItem.mComposedText = mComposedText; 
		mUndoItem.mTextLineCount = mTextLineCount;
		// The restored annotation is stamped with the time of the undo, not its earlier modified
		// date.
		mUndoItem.mModifiedDate = RectConverter.getCurrentDate();
		CO_AddAnnotEvent event = new CO_AddAnnotEvent(mUndoItem);
		event.mTag = 1;
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		AppHub.getInstance().getReaderManager().getUtils().getModuleHandler().handleJniEvent(DM_Document.HANDLER_ANNOT, "FreeTextCallout", event, new DelUndoCallback(this));
		return true;
	}
}
