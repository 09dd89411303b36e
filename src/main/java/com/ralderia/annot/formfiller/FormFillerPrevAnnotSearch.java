package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Annot;

import java.util.concurrent.CountDownLatch;

/**
 * Searches backward for the previous editable form field. It blocks on a latch for each page, so
 * it must not run on the thread that delivers getPage results.
 */
class FormFillerPrevAnnotSearch implements Runnable {
	final FormFiller handler;
	FormFillerPrevAnnotSearch(FormFiller formFiller){
		handler = formFiller;
	}
	
	@Override
	public void run() {
		DM_Annot annot = handler.docView.getDocument().getCurrentAnnot();
		
		// The search only starts from a current form field.
		if ((annot == null) || !(annot instanceof FF_Annot))
			return;
		
		handler.currentPage = annot.getPage();
		int pageIndex = handler.currentPage.getPageIndex();
		// Shared search state is reset before the first page request.
		handler.prevPageIndex = pageIndex;
		int annotIndex = handler.currentPage.getAnnotIndex(annot);
		handler.prevAnnotIndex = annotIndex;
		handler.found = false;
		handler.wrapped = false;
		
		while (handler.prevPageIndex >= 0) {
			handler.latch = new CountDownLatch(1);
			handler.docView.getDocument().getPage(handler.prevPageIndex, new FormFillerPrevPageCallback(this, pageIndex, annotIndex));
			
			// Wait until the page callback has scanned the page
			try {
				// If the callback already ran synchronously, the count is 0 and the wait is
				// skipped.
				if(handler.latch.getCount() > 0)
					handler.latch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	
			if (handler.found) {
				return;
			}
			// The start page, scanned again from its last annotation after wrapping, ends the
			// search when no field qualifies.
			if (handler.wrapped && handler.prevPageIndex == pageIndex)
				return;
	
			handler.prevPageIndex--;
			
			// Wrap around to the last page
			if (handler.prevPageIndex < 0) {
				handler.prevPageIndex = (handler.docView.getDocument().getPageCount() - 1);
				handler.wrapped = true;
			}
		}
	}
}
