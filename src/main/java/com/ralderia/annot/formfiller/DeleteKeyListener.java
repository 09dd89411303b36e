/*
 * Watches key events on a field's view; on the down action of the delete key it asks the filler to
 * delete the annotation given at construction and sets the filler's deleteRequested flag.
 */
package com.ralderia.annot.formfiller;

import android.view.KeyEvent;
import android.view.View;

import com.ralderia.doc.model.DM_Annot;

class DeleteKeyListener implements View.OnKeyListener {

    final com.ralderia.annot.formfiller.FormFiller       FILLER;
    final DM_Annot           annot;

    DeleteKeyListener(FormFiller filler, DM_Annot annot) {
        FILLER = filler;
        this.annot = annot;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            FILLER.deleteAnnot(annot);
            FILLER.deleteRequested = true;
        }
        // Returning false even after handling lets the view still process the delete key itself.
        return false;
    }
}
