/*
 * Scans one delivered page for the next editable field: an FF_Annot that is visible, not
 * read-only, and of a field type other than 1 and 7. A match sets found and posts a
 * FormFillerNextJump to the handler's UI handler. The latch is counted down in every case so the
 * waiting search can continue.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class FormFillerNextPageCallback implements ResultListener<DM_Page, Void, Void> {
	final FormFillerNextAnnotSearch owner;final int pageIndex;final int annotIndex;
	FormFillerNextPageCallback(FormFillerNextAnnotSearch search,int startPageIndex,int startAnnotIndex){
		owner = search;
		pageIndex = startPageIndex;
		annotIndex = startAnnotIndex;
	}
	
	@Override
	public void onProgress(long currentStep) {
		
	}
	
	@Override
	public void onResult(boolean success, DM_Page page, Void totalStep, Void extra) {
		// Before wrapping, the start page resumes just after the current field, from index 3 when
		// the current one is 2. Every other page starts at 0.
		if(owner.handler.nextPageIndex == pageIndex && !owner.handler.wrapped)
			owner.handler.nextAnnotIndex = annotIndex + 1;
		else
			owner.handler.nextAnnotIndex = 0;
		
	    owner.handler.currentPage = page;
	    while(owner.handler.currentPage != null && owner.handler.nextAnnotIndex < owner.handler.currentPage.getAnnotCount()){
	        DM_Annot nextAnnot = owner.handler.currentPage.getAnnot(owner.handler.nextAnnotIndex);
	        if(nextAnnot != null 
	                && (nextAnnot instanceof FF_Annot)
	                && !((FF_Annot)nextAnnot).getReadOnly()
	                && ((FF_Annot)nextAnnot).getVisible()
	                && ((FF_Annot)nextAnnot).getFieldType() != 1
	                && ((FF_Annot)nextAnnot).getFieldType() != 7){
	        	owner.handler.found = true;
	        	owner.handler.uiHandler.post(new FormFillerNextJump(this,nextAnnot));
	        	break;
	        }
	        
        	owner.handler.nextAnnotIndex ++;
	    }
	    owner.handler.latch.countDown();
	}
}
