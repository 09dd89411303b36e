/*
 * Searches forward from the current form field for the next editable one, wrapping to the first
 * page. Each page is requested with a FormFillerNextPageCallback that scans it, and the loop waits
 * on the handler's latch before it checks found and advances. All progress lives in handler fields
 * shared with the callback.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Annot;

import java.util.concurrent.CountDownLatch;

class FormFillerNextAnnotSearch implements Runnable {
	final FormFiller handler;
	FormFillerNextAnnotSearch(FormFiller formFiller){
		handler = formFiller;
	}
	
    @Override
    public void run() {
    	DM_Annot annot = handler.docView.getDocument().getCurrentAnnot();
        if (annot == null || !(annot instanceof FF_Annot))
            return;
        
        handler.currentPage = annot.getPage();
        int pageIndex = handler.currentPage.getPageIndex();
        handler.nextPageIndex = pageIndex;
        int annotIndex = handler.currentPage.getAnnotIndex(annot);
        handler.nextAnnotIndex = annotIndex;
        handler.found = false;
        handler.wrapped = false;
        while(handler.nextPageIndex < handler.docView.getDocument().getPageCount()){
        	// A fresh latch for each page, since a CountDownLatch cannot be reset once it has
        	// counted down.
        	handler.latch = new CountDownLatch(1);
        	handler.docView.getDocument().getPage(handler.nextPageIndex, new FormFillerNextPageCallback(this,pageIndex,annotIndex));
        	
			// Wait until the page callback has scanned the page
			try {
				if(handler.latch.getCount() > 0)
					handler.latch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        	
            if (handler.found) {
                break;
            }
            // The start page, scanned again from its first annotation after wrapping, ends the
            // search when no field qualifies.
            if (handler.wrapped && handler.nextPageIndex == pageIndex)
                break;
            
			// Example with 3 pages, starting on page 1: the order is page 1, page 2, page 0, then
			// page 1 again from its first annotation, so the current field itself can be picked
			// again.
			handler.nextPageIndex++;
			// Wrap around to the first page
			if (handler.nextPageIndex >= handler.docView.getDocument().getPageCount()) {
				handler.nextPageIndex = 0;
				handler.wrapped = true;
			}
        }
        
    }
}
