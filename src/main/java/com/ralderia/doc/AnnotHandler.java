package com.ralderia.doc;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;

/**
 * Registered through DocManager.registerAnnotHandler. canHandle tells whether a given annotation
 * belongs to this handler.
 */
public interface AnnotHandler
{
    boolean canHandle(DM_Annot annot);

    boolean hitTest(DM_Annot annot, PointF point);

    boolean onTouchAnnot(PageView pageView, MotionEvent event, int action, PointF pointF, DM_Annot annot);
	
	boolean onTouchView(DocumentView docView, MotionEvent event, int action, PointF pointF);
	
	void drawView(DocumentView docView, Canvas canvas);
	
	void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot);

    /**
     * create, modify and remove report their outcome through the callback. The repaint flag is
     * passed through with each call.
     */
    void create(int pageIndex, AnnotProperties properties, boolean repaint, AnnotResultCallback callback);

    void modify(DM_Annot annot, AnnotProperties properties, boolean repaint, AnnotResultCallback callback);

    void remove(DM_Annot annot, boolean repaint, AnnotResultCallback callback);

    void setAnnotFlag(DM_Annot annot, boolean enabled);

    void setAnnotEnabled(DM_Annot annot, boolean enabled);
	
	String getName();

	/**
	 * The document calls setAnnot when the annotation becomes the current one and refreshAnnot
	 * when it stops being current; the flag is the one given to DM_Document.setCurrentAnnot.
	 */
	void setAnnot(DM_Annot annot, boolean flag);

	void refreshAnnot(DM_Annot annot, boolean flag);
	
	DM_RectF getBounds(DM_Annot annot);
	
	int handle(int cmd, AppParams params, AppParams result);

}
