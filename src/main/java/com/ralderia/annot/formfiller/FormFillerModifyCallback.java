/*
 * Result step of a field change started by FormFillerModifyClickListener. It pushes the undo item,
 * marks the document modified and notifies the data store only when the native side set slot 0 of
 * the event's undo data to true. The field's area is refreshed in either case.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class FormFillerModifyCallback implements AnnotResultCallback {
	final FormFillerModifyClickListener owner;final FF_ModifyUndoItem item;final DM_Annot annot;
	FormFillerModifyCallback(FormFillerModifyClickListener clickListener, FF_ModifyUndoItem undoItem, DM_Annot modifiedAnnot){
		owner = clickListener;
		item = undoItem;
		annot = modifiedAnnot;
	}
	
	@Override
	public void onResult(DM_Event event,boolean success,DM_Page page){
		if(((Boolean)(event.mUndoItem.mDatas.getValue(0)))){
			owner.handler.docView.getDocument().addUndoItem(item);
			owner.handler.docView.getDocument().setModified(true);
			AppHub.getInstance().getDataStore().notifyDocModified(owner.handler.docView.getDocument());
		}
		
		FormFillerUtils.refreshUndoRectsWithField(event, page, owner.handler.docView,annot);
	}
}
