package com.ralderia.annot.formfiller;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Callback for a field change. On success it may record the undo item, and it always refreshes the
 * field's undo rectangles.
 */
class ModifyUndoListener implements AnnotResultCallback
{
    final FormFiller filler;
    final FF_ModifyUndoItem undoItem;
    final DM_Annot annot;

    ModifyUndoListener(FormFiller filler, FF_ModifyUndoItem undoItem, DM_Annot annot)
    {
        this.filler = filler;
        this.undoItem = undoItem;
        this.annot = annot;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page)
    {
        if (success)
        {
            // Only a true first data value adds the undo item and marks the document modified, which
            // its listeners hear. That value must be a non-null Boolean, or unboxing throws.
            if ((Boolean) event.mUndoItem.mDatas.getValue(0))
            {
                filler.docView.getDocument().addUndoItem(undoItem);
                filler.docView.getDocument().setModified(true);
                AppHub.getInstance().getDataStore().notifyDocModified(filler.docView.getDocument());
            }
            FormFillerUtils.refreshUndoRectsWithField(event, page, filler.docView, annot);
        }
    }
}
