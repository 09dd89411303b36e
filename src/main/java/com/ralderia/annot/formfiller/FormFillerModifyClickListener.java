/*
 * When clicked, copies the current form field's page, NM, box and field type into a new undo item.
 * It then sends an event of type 49 to the handler's event target and leaves the result to
 * FormFillerModifyCallback. Nothing happens when no form field is current.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_RectF;

class FormFillerModifyClickListener implements View.OnClickListener {
	final FormFiller handler;
	FormFillerModifyClickListener(FormFiller formFiller){
		handler = formFiller;
	}

	@Override
	public void onClick(View view) {
		DM_Annot annot = handler.docView.getDocument().getCurrentAnnot();
		
		if(annot != null && annot instanceof FF_Annot){
			FF_ModifyUndoItem undoItem = new FF_ModifyUndoItem();
			undoItem.mPageIndex = annot.getPage().getPageIndex();
			undoItem.mNM = annot.getNM();
			
			// A new rectangle, so the undo item keeps the box as it was before the change.
			undoItem.mBBox = new DM_RectF(annot.getBBox().left,annot.getBBox().top,annot.getBBox().right,annot.getBBox().bottom);
			undoItem.mFieldType = ((FF_Annot) annot).getFieldType();
			
			FF_Event e = new FF_Event();
			e.mType = 49;
			e.mPageIndex = annot.getPage().getPageIndex();
			e.mUndoItem = undoItem;
			
			handler.docView.getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, handler.getEventTarget(), e, new FormFillerModifyCallback(this,undoItem,annot));
		}
	}
}
