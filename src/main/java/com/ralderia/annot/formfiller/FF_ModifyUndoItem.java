/*
 * Undo entry for a form-field change that replays through the document's native event handler.
 * undo and redo each copy the page, NM, data and field type into a fresh item. They wrap it in an
 * FF_ModifyEvent typed by the field type, send it to the Widget target with a callback, and return
 * true before the result arrives.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.DM_Document;

class FF_ModifyUndoItem extends FF_UndoItem{
	private static final long serialVersionUID = 1L;

	@Override
	public boolean redo() {
		FF_ModifyUndoItem undoItem = new FF_ModifyUndoItem();
		undoItem.mPageIndex = mPageIndex;
		undoItem.mNM = mNM;
		undoItem.mDatas = mDatas;
		undoItem.mFieldType = mFieldType;
		
		FF_ModifyEvent jniEvent = new FF_ModifyEvent(undoItem,undoItem.getFieldType());
		// Redo types are the undo types plus one: field type 4 gives 22 for undo and 23 for redo.
		// Field types outside 2 to 6 keep whatever type the event was constructed with.
		if(undoItem.mFieldType == 2){
			jniEvent.mType = 21;
		}else if(undoItem.mFieldType == 4){
			jniEvent.mType = 23;
		}else if(undoItem.mFieldType == 5){
			jniEvent.mType = 25;
		}else if(undoItem.mFieldType == 3){
			jniEvent.mType = 27;
		}else if(undoItem.mFieldType == 6){
			jniEvent.mType = 29;
		}
		jniEvent.mPageIndex = mPageIndex;
		jniEvent.mNM = mNM;
		
		AppHub.getInstance().getReaderManager().getViewer().getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, "Widget", jniEvent, new ModifyRedoCallback(this,jniEvent));
		
		return true;
	}

	@Override
	public boolean redoForOOM() {
		// The OOM path sends this item itself, without an NM and without a callback.
		FF_ModifyEvent jniEvent = new FF_ModifyEvent(this,getFieldType());
		jniEvent.mPageIndex = mPageIndex;

		AppHub.getInstance().getReaderManager().getViewer().getDocument().handleJniEventForOOM(1, "FormFillerTool", jniEvent, null);

		return true;
	}

	@Override
	public boolean undo() {
		FF_ModifyUndoItem undoItem = new FF_ModifyUndoItem();
		undoItem.mPageIndex = mPageIndex;
		undoItem.mNM = mNM;
		undoItem.mDatas = mDatas;
		undoItem.mFieldType = mFieldType;
		
		FF_ModifyEvent jniEvent = new FF_ModifyEvent(undoItem,undoItem.getFieldType());
		if(undoItem.mFieldType == 2){
			jniEvent.mType = 20;
		}else if(undoItem.mFieldType == 4){
			jniEvent.mType = 22;
		}else if(undoItem.mFieldType == 5){
			jniEvent.mType = 24;
		}else if(undoItem.mFieldType == 3){
			jniEvent.mType = 26;
		}else if(undoItem.mFieldType == 6){
			jniEvent.mType = 28;
		}
		jniEvent.mPageIndex = mPageIndex;
		jniEvent.mNM = mNM;
		
		AppHub.getInstance().getReaderManager().getViewer().getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, "Widget", jniEvent,new ModifyUndoCallback(this,jniEvent));
		
		return true;
	}
}
