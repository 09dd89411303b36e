/*
 * Supplies the underline controller with strikeout versions of its factories: undo records holding
 * both the quads and the rects, add and delete events made from those records, and annotations
 * typed by getType. The event factories cast to STO_UndoItem, so they must be given records made
 * by this tool. An add event also writes the record's quads, flattened to points, into the
 * record's data, but only when it is an add record.
 */
package com.ralderia.annot.tm.strikeout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.textmarkup.underline.QuadPoint;
import com.ralderia.annot.textmarkup.underline.UnderlineController;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;
import com.ralderia.view.propertybar.PropertyChangeListener;
import com.ralderia.view.propertybar.ToolItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The strikeout module: the underline tool and handler at work on "StrikeOut" annotations, with
 * the strikeout annotation, undo records and engine events.
 */
public class StrikeOutTool extends UnderlineController {

    @Override
    protected PropertyChangeListener newItemListener() {
        return new ToolItemListener(8, this);
    }

    @Override
    public String getType() {
        return "StrikeOut";
    }

    @Override
    protected DM_UndoItem newAddUndoItem(ArrayList<QuadPoint> quads, ArrayList<RectF> rects) {
        STO_AddUndoItem item = new STO_AddUndoItem();
        item.setQuadPoints(quads);
        item.setRectFs(rects);
        return item;
    }

    @Override
    protected DM_UndoItem newDeleteUndoItem(ArrayList<QuadPoint> quads, ArrayList<RectF> rects) {
        STO_DeleteUndoItem item = new STO_DeleteUndoItem();
        item.setQuadPoints(quads);
        item.setRectFs(rects);
        return item;
    }

    @Override
    protected DM_Event newAddEvent(DM_UndoItem item) {
        return new STO_AddEvent((STO_UndoItem) item);
    }

    @Override
    protected DM_Event newDeleteEvent(DM_UndoItem item) {
        return new STO_DeleteEvent((STO_UndoItem) item);
    }

    @Override
    protected DM_Annot newAnnot(DM_RectF bbox, int color, ArrayList<PointF> points) {
        // Using getType keeps the annotation's type equal to the tool's type, "StrikeOut".
        STO_Annot annot = new STO_Annot(null, getType(), bbox, color);
        annot.addPoints(points);
        return annot;
    }

    @Override
    protected List<PointF> markedPoints(DM_Annot annot) {
        // Any annotation that is not an STO_Annot yields a new empty list rather than null, so
        // callers can iterate over the result without a check.
        return annot instanceof STO_Annot ? ((STO_Annot) annot).getCoords() : new ArrayList<PointF>();
    }
}
