/*
 * Shared base for tool handlers that select, draw, move, reshape by handles, and restyle one
 * current annotation on a page view. Edits go to the document as events through handleJniEvent,
 * and AddAnnotCallback, ModifyAnnotCallback or RemoveAnnotCallback apply the results, update undo,
 * and repaint through the shared bounds rectangle. A touch drag is tracked in page-view
 * coordinates by downPoint, lastPoint, dragHandle and dragIndex. drawAnnot previews the drag by
 * transforming the paths from createPaths, and a release commits it through transformPath.
 * Subclasses supply paths, property flags, style settings and state hooks.
 */
package com.ralderia.doc.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ralderia.app.AppHub;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultListener;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.read.ReadModule;
import com.ralderia.view.propertybar.AnnotMenu;
import com.ralderia.view.propertybar.PropertyBar;
import com.ralderia.view.propertybar.PropertyBarValueListener;
import com.ralderia.view.reply.AnnotHandles;

import java.util.ArrayList;

public abstract class BaseAnnotHandler implements AnnotHandler, PropertyBarValueListener {
    /**
     * A down on a handle or on the box sets this; up and cancel clear it. Up, move and cancel
     * events are ignored while it is false.
     */
    protected boolean dragging;
    /**
     * A clone is taken when the annotation becomes current, either in setAnnot or in
     * CurrentAnnotCallback.
     */
    protected DM_Annot backupAnnot; /*backup*/
    /**
     * This is the only annotation drawAnnot draws, and the style setters edit it directly whenever
     * it is not null.
     */
    public DM_Annot annot; /*current annot*/
    protected float lineWidth;
    /**
     * Kept in the form passed to setColor; the annotation receives RectConverter.convertColor of
     * it instead.
     */
    protected int color;
    /**
     * Kept as given; the annotation receives RectConverter.convertOpacity of it, while the
     * property bar shows this raw value.
     */
    protected int opacity;
    /**
     * One stroke paint is reused for every path, and setupPaint resets its color, alpha and width
     * before each draw.
     */
    protected Paint paint;
    /**
     * The page-view point where the drag began; lastPoint minus this point is the drag offset that
     * both drawing and committing use.
     */
    protected PointF downPoint;
    // 0 moves the whole annot, 1 drags one of its handles
    protected int dragHandle;
    /**
     * The latest drag point after clamping; it is reset to 0,0 when a drag ends, which makes the
     * offset zero again.
     */
    protected PointF lastPoint;
    // index of the dragged handle
    protected int dragIndex;
    public String type;
    protected Context context;
    protected AnnotMenu propertyBar;
    protected PropertyBar propertyBarHandler;
    protected AppHub app;
    public ReadModule reader;
    public DocumentView docView;
    /**
     * The style setters and a committed drag with net movement set this; setAnnot clears it.
     */
    protected boolean dirty;
    /**
     * A shared scratch rectangle that the add, modify and remove callbacks round their repaint
     * area into.
     */
    Rect bounds = new Rect();

    /**
     * Everything is fetched from the reader's main frame once here, so that frame and the document
     * view must exist before any handler is built.
     */
    public BaseAnnotHandler(String type) {
        this.type = type;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        downPoint = new PointF();
        lastPoint = new PointF();
        app = AppHub.getInstance();
        reader = app.getReaderManager();
        context = reader.getMainFrame().getContext();
        docView = reader.getDocumentView();
        propertyBar = reader.getMainFrame().getAnnotMenu();
        propertyBarHandler = reader.getMainFrame().getPropertyBar();
    }

    @Override
    public int getSortOrder(int toolType, AppParams params1, AppParams params2) {
        // Returns the same fixed rank for every tool type and parameter pair.
        return 10;
    }

    /**
     * Returns the given annotation right away. It joins the page, and the listener hears back,
     * only when AddAnnotCallback gets a successful result.
     */
    public DM_Annot addAnnot(int method, DM_Annot work, DM_Event event, boolean addUndo, ResultListener<DM_Page, DM_Annot, Void> result) {
        // The document is marked modified before the event runs and again on success in the
        // callback, so it reads as modified even if the event fails.
        docView.getDocument().setModified(true);
        docView.getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, getType(), event, new AddAnnotCallback(this, result, work, addUndo));
        return work;
    }

    @Override
    public String getType() {
        return type;
    }

    protected abstract ArrayList<Path> createPaths(PageView v, DM_Annot av);

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        if (annot != null) {
            // A stroke extends half its width past the path, so half the width change is applied
            // to each side. For example, 2 to 6 gives asc 2, and inset(-2,-2) grows the box by 2
            // on every side.
            float asc = (this.lineWidth - annot.getLineWidth()) / (float) 2;
            annot.getBBox().inset(-asc, -asc);
            annot.setLineWidth(this.lineWidth);
            dirty = true;
            // Growing needs no extra margin because the new box covers the old stroke. Shrinking
            // invalidates a margin of -asc+1 to clear the wider old stroke; for example, 6 to 2
            // gives asc -2 and a margin of 3.
            if (asc > 0) {
                expandBBox(annot, 0, 0);
            } else {
                expandBBox(annot, -asc + 1, -asc + 1);
            }
        }
        // Tool defaults follow the change only when the navigator asks for synced styles; setColor
        // and setOpacity do the same.
        if (app.getNavigator().shouldSyncToolStyle()) {
            this.getStyleSettings().setLineWidth(lineWidth);
        }
    }

    @Override
    public void onAnnotEvent(int eventType, com.ralderia.doc.model.AnnotProperties properties, boolean addUndo, AnnotResultCallback callback) {
    }

    /**
     * Does nothing without a current annotation. Otherwise it registers this handler as the
     * listener before loading values and flags, then shows the bar at the box converted from PDF
     * to page-view to document-view coordinates.
     */
    public void showPropertyBar(long type) {
        DM_Annot av = this.docView.getDocument().getCurrentAnnot();
        if (av != null) {
            propertyBarHandler.setPropertyChangeListener(this);
            setupPropertyBar(propertyBarHandler);
            propertyBarHandler.setSupportedProperties(getPropertyFlags());
            RectF or = av.getBBox().toRectF();
            docView.convertPdfRectToPageViewRect(av.getPage().getPageIndex(), or);
            docView.convertPageViewRectToDocViewRect(av.getPage().getPageIndex(), or);
            propertyBarHandler.show(or, false);
        }
    }

    /**
     * Ids match those written by setupPropertyBar: 1 color, 2 opacity, 4 line width.
     */
    @Override
    public void onFloatProperty(long id, float value) {
        // line width
        if (id == 4L) {
            setLineWidth(value);
        }
    }

    @Override
    public void onIntProperty(long id, int value) {
        // color, opacity
        if (id == 1L) {
            setColor(value);
        } else if (id == 2L) {
            setOpacity(value);
        }
    }

    @Override
    public void onStringProperty(long id, String value) {
        //no op
    }

    /**
     * Only invalidates the view area of the handler's current annotation; it never changes the
     * box. The area is the handle-inflated bounds plus the given PDF extents in view size plus 5
     * view units per side. For example, if the conversion doubles sizes, an extent of 3 adds 11
     * per side.
     */
    public void expandBBox(DM_Annot work, float exLeft, float exTop) {
        PageView v = this.docView.getPageView(this.annot.getPage().getPageIndex());
        if (v != null) {
            RectF br = AnnotHandles.getAnnotBounds(v, this.annot);
            AnnotHandles.inflateByHandleExtent(br);
            br.inset(-v.convertPdfSizeToPageViewSize(exLeft) - 5.0F, -v.convertPdfSizeToPageViewSize(exTop) - 5.0F);
            v.invalidateRect(br);
        }
    }

    @Override
    public void onAnnotResult(DM_Annot work, com.ralderia.doc.model.AnnotProperties properties, boolean addUndo, AnnotResultCallback callback) {
    }

    /**
     * With no page view the annotation is adopted at once. With a view, adoption waits for
     * CurrentAnnotCallback after the repaint, so onAnnotSet can run before this.annot changes.
     */
    @Override
    public void setAnnot(DM_Annot annot, boolean addUndo) {
        dirty = false;
        PageView v = docView.getPageView(annot.getPage().getPageIndex());
        if (v == null) {
            this.backupAnnot = annot.clone();
            this.annot = annot;
        } else {
            RectF br = annot.getBBox().toRectF();
            v.convertPdfRectToPageViewRect(br);
            v.refresh(RectConverter.toRect(br), addUndo, false, new CurrentAnnotCallback(this, annot));
        }
        onAnnotSet();
    }

    protected void removeAnnot(DM_Event event, boolean addUndo, ResultListener<DM_Page, Void, Void> result) {
        // Deselects first only when the event names the current annotation by an equal, non-empty
        // NM.
        if (event.mNM != null && event.mNM.length() > 0 && docView.getDocument().getCurrentAnnot() != null && event.mNM.equals(docView.getDocument().getCurrentAnnot().getNM())) {
            docView.getDocument().setCurrentAnnot(null, false);
        }
        docView.getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, getType(), event, new RemoveAnnotCallback(this, result, addUndo));
    }

    /**
     * The refresh flag decides whether ModifyAnnotCallback repaints the old and new bounds before
     * reporting, or reports at once.
     */
    protected void modifyAnnot(DM_Event event, boolean refresh, boolean addUndo, ResultListener<DM_Page, DM_Annot, Void> result) {
        docView.getDocument().setModified(true);
        docView.getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, getType(), event, new ModifyAnnotCallback(this, result, addUndo, refresh));
    }

    /**
     * Keeps the annotation menu, and the property bar if it is open, over the current annotation's
     * box in document-view coordinates. This happens only in the handler that owns that annotation
     * and only when its page has a view.
     */
    @Override
    public void draw(DocumentView cv, Canvas canvas) {
        DM_Annot av = docView.getDocument().getCurrentAnnot();
        if (av == null) {
            return;
        }
        if (av.getAnnotHandler() == this) {
            PageView v = cv.getPageView(av.getPage().getPageIndex());
            if (v != null) {
                RectF or = av.getBBox().toRectF();
                docView.convertPdfRectToPageViewRect(av.getPage().getPageIndex(), or);
                docView.convertPageViewRectToDocViewRect(av.getPage().getPageIndex(), or);
                propertyBar.update(or);
                if (propertyBarHandler.isShowing()) {
                    propertyBarHandler.show(or, false);
                }
            }
        }
    }

    @Override
    public void drawAnnot(PageView v, Canvas canvas, DM_Annot annot) {
        // Draws only an annotation of this handler's type that is also its current annotation and
        // lies on the page being drawn.
        if (annot == null) {
            return;
        }
        if (!annot.getType().equals(type)) {
            return;
        }
        if (this.annot != annot) {
            return;
        }
        if (annot.getPage().getPageIndex() != v.getPageIndex()) {
            return;
        }
        RectF br = annot.getBBox().toRectF();
        v.convertPdfRectToPageViewRect(br);
        // The drag offset moves or reshapes the view box for the preview; outside a drag both
        // points are equal or 0,0, so the offset is zero.
        Matrix matrix = AnnotHandles.getTransformMatrix(br, dragHandle, dragIndex, lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);
        RectF br2 = AnnotHandles.getTransformedAnnotBounds(v, annot, dragHandle, dragIndex, lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);
        ArrayList<Path> paths = createPaths(v, this.annot);
        for (int i = 0; i < paths.size(); i++) {
            paths.get(i).transform(matrix);
            // Paint is reset for every path because setupPaint reads all three values from the
            // annotation.
            setupPaint(v, paint, this.annot);
            canvas.drawPath(paths.get(i), paint);
        }
        // The selection frame uses the annotation color with its top byte set to 0xFF before
        // conversion; read-only annotations get a frame without handles.
        if (annot == docView.getDocument().getCurrentAnnot()) {
            int color = RectConverter.convertColor(annot.getColor() | 0XFF000000);
            int o = annot.getOpacity();
            if (RectConverter.isAnnotReadOnly(docView.getDocument(), annot)) {
                AnnotHandles.drawBox(canvas, br2, color, o);
            } else {
                AnnotHandles.drawBoxWithHandles(canvas, br2, color, o);
            }
        }
    }

    /**
     * Opacity goes straight to the paint alpha, which Android takes as 0 to 255; the line width is
     * scaled from PDF to view size.
     */
    public void setupPaint(PageView v, Paint paint, DM_Annot annot) {
        paint.setColor(RectConverter.convertColor(annot.getColor()));
        paint.setAlpha(annot.getOpacity());
        paint.setStrokeWidth(v.convertPdfSizeToPageViewSize(annot.getLineWidth()));
    }

    protected abstract void transformPath(PageView v, DM_Annot annot, Matrix m);

    protected abstract long getPropertyFlags();

    /**
     * Loads the handler's stored tool values into the bar, not the annotation's own values.
     */
    protected void setupPropertyBar(PropertyBar bar) {
        bar.setProperty(1L, getColor());
        bar.setProperty(2L, getOpacity());
        bar.setProperty(4L, getLineWidth());
    }

    /**
     * Back deselects and consumes the key only while this handler is the tool manager's current
     * one; every other case returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (reader.getToolManager().getCurrentHandler() == this && keyCode == KeyEvent.KEYCODE_BACK) {
            docView.getDocument().setCurrentAnnot(null, true);
            return true;
        }
        return false;
    }

    /**
     * Matches on the type string alone, which is the same test drawAnnot applies.
     */
    @Override
    public boolean canHandle(DM_Annot annot) {
        return annot.getType().equals(type);
    }

    /**
     * pt must be in PDF coordinates because getBBox returns the PDF box; onTouchAnnot converts
     * view points before calling this.
     */
    @Override
    public boolean hitTest(DM_Annot annot, PointF pt) {
        return getBBox(annot).contains(pt.x, pt.y);
    }

    @Override
    public boolean onDocTouch(DocumentView docView, MotionEvent event, int action, PointF annotPoint) {
        return false;
    }

    @Override
    public boolean onTouchAnnot(PageView pageView, MotionEvent event, int action, PointF point, DM_Annot annot) {
        RectF bbox = null;
        PointF viewpos = null;
        switch (action) {
            case 0: // down
                // A down starts a drag only on the current annotation on its own page. Handles are
                // tested first, so a handle hit wins over a body hit.
                if (pageView.getPageIndex() == annot.getPage().getPageIndex() && annot == docView.getDocument().getCurrentAnnot()) {
                    dragIndex = AnnotHandles.hitTestHandle(AnnotHandles.getAnnotBounds(pageView, annot), point);
                    if (dragIndex != -1) {
                        dragging = true;
                        dragHandle = 1;
                        downPoint.set(point);
                        lastPoint.set(point);
                        return true;
                    }
                    // The body test needs PDF coordinates, so a copy is converted and the original
                    // view point is kept for downPoint.
                    viewpos = new PointF(point.x, point.y);
                    pageView.convertPageViewPointToPdfPoint(viewpos);
                    if (hitTest(annot, viewpos)) {
                        dragging = true;
                        dragHandle = 0;
                        downPoint.set(point);
                        lastPoint.set(point);
                        return true;
                    }
                }
                break;
            case 1: // up
            case 2: // move
            case 3: // cancel
                // Only a drag started by a down gets through here. The event is consumed even when
                // the document or annotation forbids edits.
                if (dragging && pageView.getPageIndex() == annot.getPage().getPageIndex() && annot == docView.getDocument().getCurrentAnnot()) {
                    if (!RectConverter.isAnnotReadOnly(docView.getDocument(), annot) && docView.getDocument().canAddAnnot()) {
                        // The preview invalidates the union of the previous and new transformed
                        // boxes, grown by the handle extent, so both the old and new frames
                        // redraw.
                        if (point.x != lastPoint.x || point.y != lastPoint.y) {
                            if (propertyBar.isShowing()) {
                                propertyBar.dismiss();
                            }
                            RectF br1 = AnnotHandles.getTransformedAnnotBounds(pageView, annot, dragHandle, dragIndex, lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);
                            RectF br2 = AnnotHandles.getTransformedAnnotBounds(pageView, annot, dragHandle, dragIndex, point.x - downPoint.x, point.y - downPoint.y);
                            // The clamp offset shifts both the box and lastPoint, so the next move
                            // measures from the clamped position.
                            PointF offset = AnnotHandles.getHandleClampOffset(pageView, br2, dragHandle, dragIndex);
                            AnnotHandles.moveByHandle(br2, dragHandle, dragIndex, offset);
                            lastPoint.set(point.x + offset.x, point.y + offset.y);
                            br2.union(br1);
                            AnnotHandles.inflateByHandleExtent(br2);
                            pageView.invalidateRect(br2);
                        }
                        // Up and cancel both commit. Any net movement is applied through
                        // transformPath with the same matrix drawAnnot used for the preview.
                        if (action == 1 || action == 3) {
                            if (!lastPoint.equals(downPoint)) {
                                RectF br = annot.getBBox().toRectF();
                                pageView.convertPdfRectToPageViewRect(br);
                                Matrix matrix = AnnotHandles.getTransformMatrix(br, dragHandle, dragIndex, lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);
                                transformPath(pageView, annot, matrix);
                                dirty = true;
                            }
                            // These resets make drawAnnot draw with zero offset and require a new
                            // down before any further drag.
                            dragging = false;
                            downPoint.set(0, 0);
                            lastPoint.set(0, 0);
                            dragHandle = -1;
                            dragIndex = -1;
                            // The annotation menu returns over the final box, since it was
                            // dismissed when movement began.
                            if (this.annot == docView.getDocument().getCurrentAnnot()) {
                                bbox = annot.getBBox().toRectF();
                                docView.convertPdfRectToPageViewRect(annot.getPage().getPageIndex(), bbox);
                                docView.convertPageViewRectToDocViewRect(annot.getPage().getPageIndex(), bbox);
                                propertyBar.show(bbox);
                            }
                        }
                        return true;
                    }
                    // Without edit rights the drag only ends here; no movement is applied to the
                    // annotation.
                    if (action == 1 || action == 3) {
                        dragging = false;
                        downPoint.set(0, 0);
                        lastPoint.set(0, 0);
                        dragHandle = -1;
                        dragIndex = -1;
                        if (this.annot == docView.getDocument().getCurrentAnnot()) {
                            bbox = annot.getBBox().toRectF();
                            docView.convertPdfRectToPageViewRect(annot.getPage().getPageIndex(), bbox);
                            docView.convertPageViewRectToDocViewRect(annot.getPage().getPageIndex(), bbox);
                            propertyBar.show(bbox);
                        }
                    }
                    return true;
                }
                break;
            case 100:
            case 101:
                // In these two cases an unselected annotation becomes current. For the current
                // one, a point inside its box on its own page keeps it, and any other point
                // deselects it. Every outcome is consumed.
                if (annot != docView.getDocument().getCurrentAnnot()) {
                    docView.getDocument().setCurrentAnnot(annot, true);
                    return true;
                }
                viewpos = new PointF(point.x, point.y);
                pageView.convertPageViewPointToPdfPoint(viewpos);
                if (pageView.getPageIndex() == annot.getPage().getPageIndex() && hitTest(annot, viewpos)) {
                    return true;
                }
                docView.getDocument().setCurrentAnnot(null, true);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Returns the box in page-view coordinates; the add and remove callbacks round it into bounds
     * for their repaint.
     */
    public RectF getViewBBox(PageView v, DM_Annot annot) {
        RectF br = annot.getBBox().toRectF();
        v.convertPdfRectToPageViewRect(br);
        return br;
    }

    @Override
    public DM_RectF getBBox(DM_Annot annot) {
        return annot.getBBox();
    }

    protected abstract StyleSettings getStyleSettings();

    public int getColor() {
        return this.color;
    }

    /**
     * Follows the setLineWidth pattern without resizing the box: it stores the tool value, writes
     * the converted value to the current annotation, marks it dirty and invalidates its area.
     */
    public void setColor(int color) {
        this.color = color;
        if (annot != null) {
            annot.setColor(RectConverter.convertColor(this.color));
            dirty = true;
            expandBBox(annot, 0, 0);
        }
        if (app.getNavigator().shouldSyncToolStyle()) {
            this.getStyleSettings().setColor(color);
        }
    }

    public int getOpacity() {
        return this.opacity;
    }

    /**
     * Stores the raw value for the tool and the property bar, while the annotation receives the
     * converted opacity.
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
        if (annot != null) {
            annot.setOpacity(RectConverter.convertOpacity(this.opacity));
            dirty = true;
            expandBBox(annot, 0, 0);
        }
        if (app.getNavigator().shouldSyncToolStyle()) {
            this.getStyleSettings().setOpacity(opacity);
        }
    }

    public float getLineWidth() {
        return this.lineWidth;
    }

    /**
     * State resets at once without a page view or when modify is false. With modify true, the
     * reset waits for RefreshCallback and happens only if the annotation is no longer current.
     * onStateChanged and refreshPropertyBar run right after in every case.
     */
    @Override
    public void refreshAnnot(DM_Annot annot, boolean modify) {
        PageView v = docView.getPageView(annot.getPage().getPageIndex());
        if (v == null) {
            resetState();
        } else {
            RectF br = AnnotHandles.getAnnotBounds(v, annot);
            Rect kr = new Rect();
            // Rounded outward so that pixels only partly covered at the edges are still repainted.
            br.roundOut(kr);
            if (!modify) {
                v.refresh(new RectF(kr));
                resetState();
            } else {
                v.refresh(kr, modify, false, new RefreshCallback(this));
            }
        }
        onStateChanged();
        refreshPropertyBar();
    }

    protected abstract void resetState();

    protected abstract void onAnnotSet();

    protected abstract void onStateChanged();

    /**
     * The base version only hides an open property bar; it never reopens it.
     */
    protected void refreshPropertyBar() {
        if (propertyBarHandler.isShowing()) {
            propertyBarHandler.dismiss();
        }
    }
}
