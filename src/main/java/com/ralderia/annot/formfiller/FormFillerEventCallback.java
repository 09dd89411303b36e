/*
 * Refreshes the areas touched by a form-field undo or redo event on the handler's document view,
 * whatever the success flag says.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class FormFillerEventCallback implements AnnotResultCallback{
	final FormFiller handler;
	FormFillerEventCallback(FormFiller formFiller){
		handler = formFiller;
	}
	
	@Override
	public void onResult(DM_Event event,boolean success,DM_Page page){
		FormFillerUtils.refreshUndoRects(event, page,handler.docView);
	}
}
