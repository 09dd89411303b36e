/*
 * Click handler that makes the filler's current annotation the document's current annotation,
 * passing true as the second argument.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

class ActionClickListener implements View.OnClickListener
{
    final FormFiller filler;

    ActionClickListener(FormFiller filler)
    {
        this.filler = filler;
    }

    @Override
    public void onClick(View v)
    {
        filler.docView.getDocument().setCurrentAnnot(filler.currentAnnot, true);
    }
}
