/*
 * Scans one delivered page backwards for the previous editable field, using the same test as the
 * forward scan. A match sets found and posts a FormFillerPrevJump. The latch is counted down in
 * every case so the waiting search can go on.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class FormFillerPrevPageCallback implements ResultListener<DM_Page, Void, Void> {
	final FormFillerPrevAnnotSearch owner;final int pageIndex;final int annotIndex;
	FormFillerPrevPageCallback(FormFillerPrevAnnotSearch search, int startPageIndex, int startAnnotIndex){
		owner = search;
		pageIndex = startPageIndex;
		annotIndex = startAnnotIndex;
	}
	
	@Override
	public void onProgress(long currentStep) {
		
	}
	
	@Override
	public void onResult(boolean success, DM_Page page, Void totalStep, Void extra) {
		// Before wrapping, the start page resumes just before the current field, at index 1 when
		// the current one is 2. Other pages start from their last annotation, or from -1 when the
		// page is null, so no scan runs.
		if ((owner.handler.prevPageIndex == pageIndex) && (owner.handler.wrapped == false)) {
			owner.handler.prevAnnotIndex = (annotIndex - 1);
		} else {
			owner.handler.prevAnnotIndex = ((page != null) ? (page.getAnnotCount() - 1) : -1);
		}
	
		owner.handler.currentPage = page;
	
		while ((owner.handler.currentPage != null) && (owner.handler.prevAnnotIndex >= 0)) {
			DM_Annot annot = owner.handler.currentPage.getAnnot(owner.handler.prevAnnotIndex);
	
			if ((annot != null) && (annot instanceof FF_Annot) && (!((FF_Annot) annot).getReadOnly()) && (((FF_Annot) annot).getVisible()) && (((FF_Annot) annot).getFieldType() != 1) && (((FF_Annot) annot).getFieldType() != 7)) {
				owner.handler.found = true;
				owner.handler.uiHandler.post(new FormFillerPrevJump(this, annot));
				break;
			}
	
			owner.handler.prevAnnotIndex--;
		}
	
		owner.handler.latch.countDown();
	}
}
