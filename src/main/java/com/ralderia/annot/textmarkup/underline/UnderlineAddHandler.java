/*
 * Completes the adding of an underline annotation once the document model reports a result. The
 * constructor captures the controller, annotation, document, undo item, bounds and listener, which
 * onResult later uses together. On success, onResult attaches the annotation to the page, marks
 * the document modified, records the undo item, refreshes the visible page view, resets the
 * controller's add state and may close the tool. On failure, onResult only balances the page
 * retain and release.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ViewController;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_UndoItem;

class UnderlineAddHandler implements AnnotResultCallback {
    final UnderlineController owner;
    final DM_Annot annot;
    final DM_Document document;
    final DM_UndoItem undoItem;
    final RectF bounds;
    final AnnotResultCallback listener;

    UnderlineAddHandler(UnderlineController controller, DM_Annot annotation, DM_Document doc,
                        DM_UndoItem undo, RectF rect, AnnotResultCallback callback) {
        owner = controller;
        annot = annotation;
        document = doc;
        undoItem = undo;
        bounds = rect;
        listener = callback;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        // The page is retained for the whole callback and released at the end, on both the success
        // and the failure path.
        page.retain();
        if (success) {
            page.addAnnot(annot);
            document.setModified(true);
            document.addUndoItem(undoItem);

            // The page view is looked up by the undo item's page index. When that page has no
            // view, the refresh is skipped, but the add state is still reset.
            PageView pageView = AppHub.getInstance().getReaderManager().getDocViewer()
                    .getPageView(undoItem.mPageIndex);
            if (pageView != null) {
                owner.lastAnnot = annot;
                owner.refreshAnnotView(pageView, bounds, listener);
            }
            owner.resetAddState();
            // Leave the underline tool unless it is meant to stay active.
            if (!owner.skipReset && !owner.continuousAdd) {
                owner.reader.getToolManager().setCurrentTool((ViewController) null);
                owner.toolBar.setVisible(false);
                owner.reader.changeState(4);
            }
            // skipReset is cleared after every successful add, so a set flag spares the tool for
            // one add only.
            owner.skipReset = false;
        }
        page.release();
    }
}
