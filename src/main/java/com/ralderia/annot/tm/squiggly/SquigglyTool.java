/*
 * Plugs squiggly versions of the underline controller's factories into it: undo records that copy
 * the quads, the engine events that replay those records, and annotations built from marked
 * points. A record made by newAddUndoItem or newDeleteUndoItem is later handed to newAddEvent or
 * newDeleteEvent, which is why the cast to SQG_UndoItem holds for records made here.
 */
package com.ralderia.annot.tm.squiggly;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.textmarkup.underline.QuadPoint;
import com.ralderia.annot.textmarkup.underline.UNL_DeleteEvent;
import com.ralderia.annot.textmarkup.underline.UnderlineController;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;
import com.ralderia.view.propertybar.PropertyChangeListener;

import java.util.ArrayList;

/**
 * The squiggly module: the underline tool and handler at work on "Squiggly" annotations, with the
 * squiggly annotation and undo records.
 */
public class SquigglyTool extends UnderlineController {

    @Override
    protected PropertyChangeListener newItemListener() {
        return new SquigglyPropertyBarListener(this);
    }

    @Override
    public String getType() {
        return "Squiggly";
    }

    @Override
    protected DM_UndoItem newAddUndoItem(ArrayList<QuadPoint> quads, ArrayList<RectF> rects) {
        // Only the quads go into the record; the rects argument is not stored.
        SQG_AddUndoItem item = new SQG_AddUndoItem();
        item.setQuadPoints(quads);
        return item;
    }

    @Override
    protected DM_UndoItem newDeleteUndoItem(ArrayList<QuadPoint> quads, ArrayList<RectF> rects) {
        SQG_DeleteUndoItem item = new SQG_DeleteUndoItem();
        item.setQuadPoints(quads);
        return item;
    }

    @Override
    protected DM_Event newAddEvent(DM_UndoItem item) {
        return new SQG_AddEvent((SQG_UndoItem) item);
    }

    @Override
    protected DM_Event newDeleteEvent(DM_UndoItem item) {
        // The plain underline delete event is used because deleting needs only the record's NM,
        // and the squiggly undo records send the same event.
        return new UNL_DeleteEvent(item);
    }

    @Override
    protected DM_Annot newAnnot(DM_RectF bbox, int color, ArrayList<PointF> points) {
        SQG_Annot annot = new SQG_Annot(bbox, color);
        annot.addPoints(points);
        return annot;
    }
}
