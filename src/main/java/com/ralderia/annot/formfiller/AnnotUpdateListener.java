/*
 * Result callback that only acts when the document operation succeeds; it then refreshes the undo
 * rectangles for the bound annotation's field through FormFillerUtils, using the filler's document
 * view.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AnnotUpdateListener implements AnnotResultCallback
{
    final FormFiller filler;
    final DM_Annot annot;

    AnnotUpdateListener(FormFiller filler, DM_Annot annot)
    {
        this.filler = filler;
        this.annot = annot;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page)
    {
        // A failed result leaves the view as it was.
        if (success)
            FormFillerUtils.refreshUndoRectsWithField(event, page, filler.docView, annot);
    }
}
