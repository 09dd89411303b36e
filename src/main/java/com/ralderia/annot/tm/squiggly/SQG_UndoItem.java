package com.ralderia.annot.tm.squiggly;

import android.graphics.PointF;

import com.ralderia.annot.textmarkup.underline.QuadPoint;
import com.ralderia.app.AppHub;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

/**
 * Base of the squiggly undo records: the "Squiggly" type and copies of the quads.
 */
abstract class SQG_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1;
    final ArrayList<QuadPoint> mQuadPoints = new ArrayList<>();

    SQG_UndoItem() {
        mType = "Squiggly";
    }

    @Override
    public String getDescription() {
        return null;
    }

    ArrayList<QuadPoint> getQuadPoints() {
        return mQuadPoints;
    }

    /** Stores copies of every point, so later edits to the caller's quads leave this record alone. */
    void setQuadPoints(ArrayList<QuadPoint> quads) {
        mQuadPoints.clear();
        for (QuadPoint q : quads) {
            QuadPoint copy = new QuadPoint();
            copy.pt1 = new PointF(q.pt1.x, q.pt1.y);
            copy.pt2 = new PointF(q.pt2.x, q.pt2.y);
            copy.pt3 = new PointF(q.pt3.x, q.pt3.y);
            copy.pt4 = new PointF(q.pt4.x, q.pt4.y);
            mQuadPoints.add(copy);
        }
    }

    static void send(DM_Event event, AnnotResultCallback callback) {
        DM_Document document = AppHub.getInstance().getReaderManager().getDocViewer().getDocument();
        document.handleJniEvent(DM_Document.HANDLER_ANNOT, "Squiggly", event, callback);
    }
}
