package com.ralderia.view.reply;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.PageView;
import com.ralderia.app.AppHub;
import com.ralderia.view.propertybar.AnnotMenu;
import com.ralderia.view.propertybar.OnItemClickListener;

import java.util.ArrayList;

/**
 * The engine side of comments and replies (note annotations, type "Text"): adds, changes and
 * deletes them in the PDF and keeps the page's annotation list in step. The engine draws them.
 * A tap selects a note and opens its menu.
 */
class ReplyAnnotHandler implements AnnotHandler {

    @Override
    public String getType() {
        return "Text";
    }

    @Override
    public boolean canHandle(DM_Annot annot) {
        return "Text".equals(annot.getType());
    }

    /** A note is hit inside its icon (point in PDF page space); a reply, shown in its list only, never is. */
    @Override
    public boolean hitTest(DM_Annot annot, PointF point) {
        return (annot.getReplyTo() == null || annot.getReplyTo().isEmpty()) && annot.getBBox().contains(point.x, point.y);
    }

    /** A tap (100) on a note selects it; a tap beside the selected one lets it go. */
    @Override
    public boolean onTouchAnnot(PageView pageView, MotionEvent event, int action, PointF pointF, DM_Annot annot) {
        if (action != 100)
            return false;
        DM_Document document = annot.getPage().getDocument();
        PointF point = new PointF(pointF.x, pointF.y);
        pageView.convertToPdfPoint(point);
        boolean hit = pageView.getPageIndex() == annot.getPage().getPageIndex() && hitTest(annot, point);
        if (hit)
            document.setCurrentAnnot(annot, true);
        else if (document.getCurrentAnnot() == annot)
            document.setCurrentAnnot(null, true);
        return hit;
    }

    /** The engine draws comments with the page. */
    @Override
    public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
    }

    /**
     * Selected, a note gets the annotation menu, as a polygon does: delete (2) when it may be
     * changed, comment (3: its own text in the comment dialog) and reply (4) when annotations may
     * be added.
     */
    @Override
    public void setAnnot(final DM_Annot annot, boolean addUndo) {
        DM_Document document = annot.getPage().getDocument();
        ArrayList<Integer> items = new ArrayList<Integer>();
        if (!RectConverter.isReadOnly(document, annot) && document.canAddAnnot())
            items.add(2);
        items.add(3);
        if (document.canAddAnnot())
            items.add(4);
        final AnnotMenu menu = AppHub.getInstance().getReaderManager().getMainFrame().getAnnotMenu();
        menu.setItems(items);
        menu.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int itemId) {
                if (annot != annot.getPage().getDocument().getCurrentAnnot())
                    return;
                if (itemId == 2) {
                    annot.getPage().removeAnnot(annot, true, null);
                    return;
                }
                annot.getPage().getDocument().setCurrentAnnot(null, true);
                if (itemId == 3)
                    AnnotDialogs.editContents(annot);
                else
                    AnnotDialogs.showReplyDialog(annot);
            }
        });
        int pageIndex = annot.getPage().getPageIndex();
        RectF rect = annot.getBBox().toRectF();
        DocumentView view = AppHub.getInstance().getReaderManager().getDocumentView();
        view.convertPdfRectToPageViewRect(pageIndex, rect);
        view.convertPageViewRectToDocViewRect(pageIndex, rect);
        menu.show(rect);
    }

    /** Redraws the comment's area of its page; a note let go closes its menu. */
    @Override
    public void refreshAnnot(DM_Annot annot, boolean modify) {
        AppHub.getInstance().getReaderManager().getMainFrame().getAnnotMenu().dismiss();
        PageView v = AppHub.getInstance().getReaderManager().getDocumentView().getPageView(annot.getPage().getPageIndex());
        if (v != null)
            v.refresh(AnnotHandles.getAnnotBounds(v, annot));
    }

    @Override
    public void addAnnot(int pageIndex, AnnotProperties properties, boolean addUndo, AnnotResultCallback callback) {
        ReplyUndoItem item = new ReplyUndoItem(DM_Event.OP_CREATE, pageIndex);
        item.setCurrentValue(properties);
        item.mType = "Text";
        item.mDatas.setValue(DM_Annot.DATA_ICON, properties.getIconName());
        item.send(addUndo, callback);
    }

    @Override
    public void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean addUndo, AnnotResultCallback callback) {
        ReplyUndoItem item = new ReplyUndoItem(DM_Event.OP_MODIFY, annot.getPage().getPageIndex());
        item.setOldValue(annot);
        item.setCurrentValue(annot);
        item.mContents = properties.getContents();
        item.mModifiedDate = properties.getModifiedDate();
        item.send(addUndo, callback);
    }

    @Override
    public void removeAnnot(DM_Annot annot, boolean addUndo, AnnotResultCallback callback) {
        ReplyUndoItem item = new ReplyUndoItem(DM_Event.OP_DELETE, annot.getPage().getPageIndex());
        item.setCurrentValue(annot);
        item.setOldValue(annot);
        item.mDatas.setValue(DM_Annot.DATA_ICON, annot.getDatas().getValue(DM_Annot.DATA_ICON));
        item.send(addUndo, callback);
    }

    /**
     * Brings the page's list in line with an event the engine carried out: a created annotation
     * joins it, a modified one takes the item's values, a deleted one leaves it. Its area of the
     * page is drawn anew.
     */
    static void applyToPage(DM_Page page, ReplyUndoItem item, int op, boolean old) {
        DM_Annot annot = page.getAnnot(item.mNM);
        if (op == DM_Event.OP_CREATE && annot == null) {
            annot = new DM_Annot(page, "Text");
            annot.ndkSetGeneralInfo("Text", item.mBBox, (item.mOpacity << 24) | item.mColor, item.mLineWidth, item.mFlags, item.mSubject,
                    item.mNM, item.mAuthor, item.mCreationDate, item.mModifiedDate, item.mContents, item.mIntent,
                    item.mBorderStyle, item.mDashes, item.mReplyTo, item.mReplyType);
            annot.getDatas().setValue(DM_Annot.DATA_ICON, item.mDatas.getValue(DM_Annot.DATA_ICON));
            page.addAnnot(annot);
        } else if (op == DM_Event.OP_MODIFY && annot != null) {
            annot.setProperties(item, old);
            page.annotModified(annot);
        } else if (op == DM_Event.OP_DELETE && annot != null) {
            page.removeAnnot(annot);
        }
        AppHub.getInstance().getReaderManager().getDocumentView().refreshPdfRect(page.getPageIndex(), item.mBBox, 2);
    }
}
