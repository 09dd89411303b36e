package com.ralderia.doc;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * Registered through DocManager.registerAnnotHandler. canHandle tells whether a given annotation
 * belongs to this handler.
 *
 * Callers and handlers use several names for one method. The callers' names forward to the next
 * name of the same method, so a handler overrides any one of them and every call reaches it.
 */
public interface AnnotHandler
{
    boolean canHandle(DM_Annot annot);

    default boolean annotCanAnswer(DM_Annot annot)
    {
        return canHandle(annot);
    }

    boolean hitTest(DM_Annot annot, PointF point);

    default boolean isHitAnnot(DM_Annot annot, PointF point)
    {
        return hitTest(annot, point);
    }

    boolean onTouchAnnot(PageView pageView, MotionEvent event, int action, PointF pointF, DM_Annot annot);

    default boolean onTouchEvent(PageView pageView, MotionEvent event, int action, PointF pointF, DM_Annot annot)
    {
        return onTouchAnnot(pageView, event, action, pointF, annot);
    }

    default boolean onTouchDocument(DocumentView docView, MotionEvent event, int action, PointF pointF)
    {
        return onTouchView(docView, event, action, pointF);
    }

	default boolean onTouchView(DocumentView docView, MotionEvent event, int action, PointF pointF)
	{
		return onDocTouch(docView, event, action, pointF);
	}

	/**
	 * A handler that does not take touches on the document view leaves them to others.
	 */
	default boolean onDocTouch(DocumentView docView, MotionEvent event, int action, PointF pointF)
	{
		return false;
	}

    default void onDrawDocument(DocumentView docView, Canvas canvas)
    {
        drawView(docView, canvas);
    }

	default void drawView(DocumentView docView, Canvas canvas)
	{
		onDraw(docView, canvas);
	}

	default void onDraw(DocumentView docView, Canvas canvas)
	{
		draw(docView, canvas);
	}

	/**
	 * A handler that draws nothing over the document view.
	 */
	default void draw(DocumentView docView, Canvas canvas)
	{
	}

	void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot);

    default void onDrawPage(PageView pageView, Canvas canvas, DM_Annot annot)
    {
        drawAnnot(pageView, canvas, annot);
    }

    /**
     * create, modify and remove report their outcome through the callback. The repaint flag is
     * passed through with each call. A handler that implements none of a method's names reports
     * failure.
     */
    default void addAnnot(int pageIndex, AnnotProperties properties, boolean repaint, AnnotResultCallback callback)
    {
        create(pageIndex, properties, repaint, callback);
    }

    default void create(int pageIndex, AnnotProperties properties, boolean repaint, AnnotResultCallback callback)
    {
        onAnnotEvent(pageIndex, properties, repaint, callback);
    }

    default void onAnnotEvent(int pageIndex, AnnotProperties properties, boolean repaint, AnnotResultCallback callback)
    {
        if (callback != null)
            callback.onResult(null, false, null);
    }

    default void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean repaint, AnnotResultCallback callback)
    {
        modify(annot, properties, repaint, callback);
    }

    default void modify(DM_Annot annot, AnnotProperties properties, boolean repaint, AnnotResultCallback callback)
    {
        onAnnotResult(annot, properties, repaint, callback);
    }

    default void onAnnotResult(DM_Annot annot, AnnotProperties properties, boolean repaint, AnnotResultCallback callback)
    {
        if (callback != null)
            callback.onResult(null, false, annot.getPage());
    }

    default void removeAnnot(DM_Annot annot, boolean repaint, AnnotResultCallback callback)
    {
        remove(annot, repaint, callback);
    }

    default void remove(DM_Annot annot, boolean repaint, AnnotResultCallback callback)
    {
        deleteAnnot(annot, repaint, callback);
    }

    default void deleteAnnot(DM_Annot annot, boolean repaint, AnnotResultCallback callback)
    {
        if (callback != null)
            callback.onResult(null, false, annot.getPage());
    }

    /**
     * Other names of setAnnot.
     */
    default void setAnnotFlag(DM_Annot annot, boolean enabled)
    {
        setAnnot(annot, enabled);
    }

    default void setAnnotEnabled(DM_Annot annot, boolean enabled)
    {
        setAnnot(annot, enabled);
    }
	
	default String getName()
	{
		return getType();
	}

	String getType();

	/**
	 * The object the engine makes for an annotation of this handler's type read from the file; a
	 * type with its own annotation class returns one of it. type is the annotation's intent where
	 * the file gives one (e.g. FreeTextCallout), else its type.
	 */
	default DM_Annot newAnnot(DM_Page page, String type)
	{
		return new DM_Annot(page, type);
	}

	/**
	 * The document calls setAnnot when the annotation becomes the current one and refreshAnnot
	 * when it stops being current; the flag is the one given to DM_Document.setCurrentAnnot.
	 */
	void setAnnot(DM_Annot annot, boolean flag);

	void refreshAnnot(DM_Annot annot, boolean flag);
	
    default DM_RectF getAnnotBBox(DM_Annot annot)
    {
        return getBounds(annot);
    }

	default DM_RectF getBounds(DM_Annot annot)
	{
		return getBBox(annot);
	}

	/**
	 * Without a handler's own bounds, the annotation's box.
	 */
	default DM_RectF getBBox(DM_Annot annot)
	{
		return annot.getBBox();
	}
	
    default int onCommand(int cmd, AppParams params, AppParams result)
    {
        return handle(cmd, params, result);
    }

	default int handle(int cmd, AppParams params, AppParams result)
	{
		return getSortOrder(cmd, params, result);
	}

	/**
	 * 10 tells that the command was not handled, as ToolManager answers for a missing target.
	 */
	default int getSortOrder(int cmd, AppParams params, AppParams result)
	{
		return 10;
	}

}
