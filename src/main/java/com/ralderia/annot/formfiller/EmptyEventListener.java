/*
 * Result callback for annotation events that ignores the event, its success flag and its page; it
 * only keeps the filler it was built with.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class EmptyEventListener implements AnnotResultCallback {

    final com.ralderia.annot.formfiller.FormFiller       FILLER;

    EmptyEventListener(FormFiller filler) {
        FILLER = filler;
    }

    @Override
    public void onResult(DM_Event event, boolean result, DM_Page page) {
    }
}
