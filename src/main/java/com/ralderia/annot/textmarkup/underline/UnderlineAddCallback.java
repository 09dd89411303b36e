/*
 * Finishes adding an underline once the document's annotation handler reports back. On success it
 * puts the annotation on its page, marks the document modified, optionally records the undo item,
 * and draws the annotation through the controller when the page is on screen. The outer callback
 * gets the result directly on failure or when the page has no view; otherwise it is handed to
 * addAnnotToPage.
 */
package com.ralderia.annot.textmarkup.underline;

import com.ralderia.app.AppHub;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_UndoItem;
import com.ralderia.doc.model.DM_RectF;

class UnderlineAddCallback implements AnnotResultCallback {
    final boolean addToUndo;
    final UnderlineController owner;
    final DM_Document document;
    final DM_Annot annot;
    final DM_RectF rect;
    final DM_UndoItem undoItem;
    final AnnotResultCallback callback;

    UnderlineAddCallback(UnderlineController underlineController, DM_Annot unlAnnot, DM_Document doc, boolean addUndo, DM_UndoItem addUndoItem, DM_RectF rectF, AnnotResultCallback resultCallback) {
        owner = underlineController;
        annot = unlAnnot;
        document = doc;
        undoItem = addUndoItem;
        rect = rectF;
        callback = resultCallback;
        addToUndo = addUndo;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        // This retain and the matching release at the end bracket all page work, including the
        // nested callbacks.
        page.retain();
        if (success) {
            page.addAnnot(annot);
            document.setModified(true);
            if (addToUndo) {
                document.addUndoItem(undoItem);
            }
            // The page view is looked up by the undo item's page index, so that index must match
            // the annotation's page.
            PageView pageView = AppHub.getInstance().getReaderManager().getDocViewer().getPageView(undoItem.mPageIndex);
            if (pageView != null) {
                owner.currentAnnot = annot;
                UnderlineController.addAnnotToPage(owner, pageView, rect.toRectF(), callback);
            } else if (callback != null) {
                callback.onResult(event, success, page);
            }
        } else {
            if (callback != null) {
                callback.onResult(event, success, page);
            }
        }
        page.release();
    }

}
