/*
 * Makes the keyboard's Done action commit the edit of the filler's current annotation, passing
 * true, and consumes that action; any other action returns false, so the text view's default
 * handling runs.
 */
package com.ralderia.annot.formfiller;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorEnterListener implements TextView.OnEditorActionListener {

    final com.ralderia.annot.formfiller.FormFiller       FILLER;

    EditorEnterListener(FormFiller filler) {
        FILLER = filler;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            FILLER.commitEdit(FILLER.currentAnnot, true);
            return true;
        }
        return false;
    }
}
