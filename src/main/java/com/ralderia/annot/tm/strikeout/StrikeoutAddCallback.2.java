package com.ralderia.annot.tm.strikeout;

import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ViewController;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Finishes adding a strikeout once the page is delivered: attaches the annotation, records the
 * undo entry, and draws it if the page is on screen.
 */
class StrikeoutAddCallback implements AnnotResultCallback {
    final STO_Annot annot;
    final StrikeOutTool owner;
    final RectF rect;
    final AnnotResultCallback callback;
    final DM_Document document;
    final STO_AddUndoItem undoItem;

    StrikeoutAddCallback(StrikeOutTool strikeOutTool, STO_Annot stoAnnot, DM_Document doc, STO_AddUndoItem addUndoItem, RectF rectF, AnnotResultCallback resultCallback) {
        this.owner = strikeOutTool;
        this.annot = stoAnnot;
        this.document = doc;
        this.undoItem = addUndoItem;
        this.rect = rectF;
        this.callback = resultCallback;
    }

    @Override
    public void onPage(DM_Event event, boolean success, DM_Page page) {
        // The page stays retained for the whole callback and is released at the end on both the
        // success and failure paths.
        page.retain();
        if (success) {
            page.addAnnot(this.annot);
            this.document.setModified(true);
            this.document.addUndoItem(this.undoItem);
            PageView pageView = AppHub.getInstance().getReaderManager().getDocViewer().getPageView(this.undoItem.mPageIndex);
            if (pageView != null) {
                this.owner.currentAnnot = this.annot;
                StrikeOutTool.addAnnotToPage(this.owner, pageView, this.rect, this.callback);
            }
            this.owner.refreshUi();
            this.owner.annotAdded = true;
            // The tool is switched off after the add unless suppressNext or selecting is set.
            // suppressNext is cleared after each successful add, so it covers only one add.
            if (!this.owner.suppressNext && !this.owner.selecting) {
                this.owner.toolbar.getToolManager().setCurrentTool((ViewController) null);
                this.owner.toolbarItem.setSelected(false);
                this.owner.toolbar.changeState(4);
            }
            this.owner.suppressNext = false;
        }
        page.release();
    }
}
