package com.ralderia.annot.tm.squiggly;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * After the engine deletes a squiggly on undo or redo, removes it, found by the record's NM, from
 * its page.
 */
class SquigglyRemoveAnnotCallback implements AnnotResultCallback {
    final SQG_UndoItem mItem;

    SquigglyRemoveAnnotCallback(SQG_UndoItem item) {
        this.mItem = item;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (!success || page == null) {
            return;
        }
        DM_Annot annot = page.getAnnot(mItem.mNM);
        DM_Document document = AppHub.getInstance().getReaderManager().getDocViewer().getDocument();
        if (annot == document.getCurrentAnnot()) {
            document.setCurrentAnnot(null, false);
        }
        page.removeAnnot(annot);
        document.setModified(true);
    }
}
