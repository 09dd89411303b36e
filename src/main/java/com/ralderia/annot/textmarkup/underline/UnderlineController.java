/*
 * Turns a drag over a page's text into "Underline" annotations and handles existing ones. On
 * touch-down, onTouchPage records the character under the finger, and each move extends the range.
 * updateSelectionRects groups the range into one rect per line. On lift, each line becomes four
 * corner points. The private addAnnot turns those points into quads, rects and a bounding box,
 * fills an undo item and an in-memory annot, and sends an add event to the engine with a callback.
 * Modify and delete also go through the engine, and only on success do they change the page model,
 * the undo stack and the screen. Subclasses change the type and the records made by overriding
 * getType and the new* factories.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.annot.tm.TextMarkupProperties;
import com.ralderia.annot.tm.squiggly.SquigglyContinuousCreateClickListener;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotSettings;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ViewController;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_TextPage;
import com.ralderia.doc.model.DM_UndoItem;
import com.ralderia.read.ReadModule;
import com.ralderia.view.propertybar.AnnotMenu;
import com.ralderia.view.propertybar.OnItemClickListener;
import com.ralderia.view.propertybar.PropertyBar;
import com.ralderia.view.propertybar.PropertyBarValueListener;
import com.ralderia.view.propertybar.PropertyChangeListener;
import com.ralderia.view.propertybar.ToolItemListener;
import com.ralderia.view.toolbar.item.BaseItem;
import com.ralderia.view.toolbar.item.ToolbarItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The underline module: the tool that underlines the text selected by a drag on a page, and the
 * handler of "Underline" annotations (add, select, colour/opacity/contents change, delete), each
 * change recorded as an undo item and done by the engine.
 */
public class UnderlineController implements AnnotHandler, ViewController, AppModule, PropertyBarValueListener {
    /**
     * Value that getType returns; that value names the engine handler type, the subject of added
     * markups and the type canHandle accepts.
     */
    static final String TYPE = "Underline";
    /**
     * Flags value put on both the undo item and the page's annot of every added markup.
     */
    private static final int FLAG_PRINT = 4;

    /**
     * Set in loadModule; every method that reaches the document, page views or bars goes through
     * it, so loadModule must run first.
     */
    ReadModule reader;
    ReadModule toolbar;
    BaseItem toolBar;
    /** The tool's bar, over the reader's toolbar while the tool is on; the property bar opens below it. */
    BaseItem anchorHolder;
    /**
     * The markup this handler selected. drawAnnot frames only it, and onIntProperty changes it
     * only while it is still the document's current annot; a tap beside it sets it to null.
     */
    DM_Annot currentAnnot;
    DM_Annot lastAnnot;
    boolean skipReset;
    /** Continuous create: the tool stays on after each add; the bar's item toggles it. */
    public boolean continuousAdd;
    public ToolbarItem mContinuousCreateItem;
    /**
     * The tool's colour for the next markups. onIntProperty keeps it to the low 24 bits, and
     * setupToolStyle shows it on the bar through RectConverter.convertColor.
     */
    int mColor = 0x0000FF;
    /**
     * The tool's opacity for the next markups; the bar shows it in percent through
     * toPercentOpacity, and onIntProperty converts back with convertOpacity.
     */
    int mOpacity = 255;
    /**
     * Drag state shared by onTouchPage, updateSelectionRects and onDrawPage: start and end
     * character indexes, whether the drag began on text, one rect per line in PDF page space, and
     * their bounds. resetAddState clears it.
     */
    final UnderlineSelection selection = new UnderlineSelection(this);
    /**
     * Page the drag started on, or -1 when none. Moves and lifts on other pages are ignored, and
     * only this page gets the shading and is listed by getPageNumbers.
     */
    private int mSelectPage = -1;
    private final Paint mPaint = new Paint();

    @Override
    public boolean loadModule() {
        reader = AppHub.getInstance().getReaderManager();
        toolbar = reader;
        // Registered both as the handler of the type's annotations and as a tool, so the same
        // instance serves selection and creation.
        reader.getAnnotManager().registerAnnotHandler(this);
        reader.getToolManager().registerTool(this);
        reader.getReaderView().getPropertyBar().addListener(newItemListener());
        return true;
    }

    @Override
    public String getName() {
        return getType();
    }

    /** The markup type; a subclass names its own and makes its own records in the methods below. */
    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public String getTitle() {
        return getType();
    }

    /** Claims the tool's item on the reader's property bar. */
    protected PropertyChangeListener newItemListener() {
        return new ToolItemListener(7, this);
    }

    /**
     * Factory for the add record; quads and rects run in parallel, one entry per marked line.
     */
    protected DM_UndoItem newAddUndoItem(ArrayList<QuadPoint> quads, ArrayList<RectF> rects) {
        UNL_AddUndoItem item = new UNL_AddUndoItem();
        item.setQuadPoints(quads);
        item.setRectFs(rects);
        return item;
    }

    /**
     * The delete record also keeps how many line rects there were.
     */
    protected DM_UndoItem newDeleteUndoItem(ArrayList<QuadPoint> quads, ArrayList<RectF> rects) {
        UNL_DeleteUndoItem item = new UNL_DeleteUndoItem();
        item.setQuadPoints(quads);
        item.setRectFs(rects);
        item.mRectCount = rects.size();
        return item;
    }

    protected DM_Event newAddEvent(DM_UndoItem item) {
        return new UNL_AddEvent(item);
    }

    protected DM_Event newDeleteEvent(DM_UndoItem item) {
        return new UNL_DeleteEvent(item);
    }

    /**
     * Builds the in-memory annot that the add callback receives; subclasses give their own class
     * here.
     */
    protected DM_Annot newAnnot(DM_RectF bbox, int color, ArrayList<PointF> points) {
        UNL_Annot annot = new UNL_Annot(null, getType(), bbox, color);
        annot.addPoints(points);
        return annot;
    }

    /** The quad corners of a markup made here; none for one read from the file. */
    protected List<PointF> markedPoints(DM_Annot annot) {
        return annot instanceof UNL_Annot ? ((UNL_Annot) annot).getCoords() : new ArrayList<PointF>();
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setOpacity(int opacity) {
        mOpacity = opacity;
    }

    // ---- tool: text selection and add ----

    /**
     * A drag selects the characters of the page's text between the touch-down and the current
     * point; lifting the finger underlines them.
     */
    @Override
    public boolean onTouchPage(PageView pageView, MotionEvent event, int action, PointF pt) {
        // With no page model loaded, the touch is refused so the view can handle it.
        DM_Page page = pageView.getPage();
        if (page == null) {
            return false;
        }
        PointF pdfPoint = new PointF(pt.x, pt.y);
        pageView.convertToPdfPoint(pdfPoint);
        // A negative index means no character lies under the point. On touch-down that leaves the
        // selection inactive, so moves change nothing and the lift returns false.
        int index = page.getTextPage().getCharIndexAtPoint(pdfPoint);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Clears any earlier selection and page before the new drag starts.
                resetAddState();
                mSelectPage = pageView.getPageIndex();
                selection.startIndex = index;
                selection.endIndex = index;
                selection.active = index >= 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move onto another page or off the text keeps the last end index, so the
                // selection does not jump.
                if (selection.active && mSelectPage == pageView.getPageIndex() && index >= 0) {
                    selection.endIndex = index;
                    updateSelectionRects(page.getTextPage());
                }
                break;
            case MotionEvent.ACTION_UP:
                // A lift without an active selection, or on another page, returns before the
                // redraw below.
                if (!selection.active || mSelectPage != pageView.getPageIndex()) {
                    return false;
                }
                // A lift over blank space keeps the end index from the last move.
                if (index >= 0) {
                    selection.endIndex = index;
                }
                updateSelectionRects(page.getTextPage());
                // Lines become corner points and go through the tool's add path. With no lines,
                // addAnnot finds no quad and sends nothing to the engine.
                addSelection(mSelectPage, selectionPoints(selection.rects), true, null);
                return true;
            default:
                return false;
        }
        // The whole page view is redrawn so the shading follows the finger.
        pageView.invalidateRect(new RectF(0, 0, pageView.getPageWidth(), pageView.getPageHeight()));
        return true;
    }

    /**
     * One rect per line of the selected characters, in PDF page space (top above bottom).
     */
    private void updateSelectionRects(DM_TextPage textPage) {
        selection.rects.clear();
        selection.bounds.setEmpty();
        // min and max let a backward drag work the same way. For example, start 40 and end 12 both
        // cover characters 12 to 40.
        int start = Math.min(selection.startIndex, selection.endIndex);
        int end = Math.max(selection.startIndex, selection.endIndex);
        RectF line = null;
        for (int i = start; i <= end; i++) {
            DM_TextPage.CharInfo info = textPage.getCharInfo(i);
            if (info == null) {
                // A missing character ends the walk; lines built so far are kept.
                break;
            }
            DM_RectF box = info.mCharBox;
            // Each character box is normalised so top is the larger y, as PDF page space grows
            // upward.
            float top = Math.max(box.top, box.bottom);
            float bottom = Math.min(box.top, box.bottom);
            float left = Math.min(box.left, box.right);
            float right = Math.max(box.left, box.right);
            // A char whose middle lies within the line's height continues that line.
            float middle = (top + bottom) / 2;
            // A character joins only the latest line. Example: line top 700, bottom 688; a char
            // with top 701 and bottom 689 has middle 695, so it joins and the line top becomes
            // 701. A char with top 686 and bottom 674 has middle 680, below 688, so it starts a
            // new line.
            if (line != null && middle <= line.top && middle >= line.bottom) {
                line.left = Math.min(line.left, left);
                line.right = Math.max(line.right, right);
                line.top = Math.max(line.top, top);
                line.bottom = Math.min(line.bottom, bottom);
            } else {
                line = new RectF(left, top, right, bottom);
                selection.rects.add(line);
            }
        }
        for (RectF rect : selection.rects) {
            // Bottom is passed as RectF's top, so bounds keeps the smaller y on top and union
            // accepts each line.
            selection.bounds.union(rect.left, rect.bottom, rect.right, rect.top);
        }
    }

    /**
     * Underlines the given lines (PDF page space, top above bottom) of a page with the tool's
     * colour and opacity.
     */
    public void addAnnot(int pageIndex, ArrayList<RectF> rects, boolean addUndo, AnnotResultCallback callback) {
        // An empty list fails at once through the callback, without touching the engine.
        if (rects.isEmpty()) {
            if (callback != null) {
                callback.onResult(null, false, null);
            }
            return;
        }
        String date = currentDate();
        // Takes the non-tool path: contents null and a fresh NM, with addUndo passed on to
        // UnderlineAddCallback.
        addAnnot(pageIndex, UUID.randomUUID().toString(), mColor, mOpacity, null, date, selectionPoints(rects), false, addUndo, callback);
    }

    /** Four corners per line: upper left, upper right, lower left, lower right. */
    private static ArrayList<PointF> selectionPoints(ArrayList<RectF> rects) {
        // Example: a line with left 72, top 700, right 300, bottom 688 gives (72,700), (300,700),
        // (72,688), (300,688).
        ArrayList<PointF> points = new ArrayList<PointF>();
        for (RectF rect : rects) {
            points.add(new PointF(rect.left, rect.top));
            points.add(new PointF(rect.right, rect.top));
            points.add(new PointF(rect.left, rect.bottom));
            points.add(new PointF(rect.right, rect.bottom));
        }
        return points;
    }

    /** The tool's add: the selected lines with the tool's colour and opacity. */
    private void addSelection(int pageIndex, ArrayList<PointF> points, boolean addUndo, AnnotResultCallback callback) {
        // fromTool true selects UnderlineAddHandler in addAnnot.
        addAnnot(pageIndex, UUID.randomUUID().toString(), mColor, mOpacity, null, currentDate(), points, true, addUndo, callback);
    }

    private void addAnnot(int pageIndex, String nm, int color, int opacity, String contents, String date,
                          List<PointF> points, boolean fromTool, boolean addUndo, AnnotResultCallback callback) {
        DM_Document document = reader.getDocViewer().getDocument();
        ArrayList<RectF> rects = new ArrayList<RectF>();
        ArrayList<QuadPoint> quads = new ArrayList<QuadPoint>();
        DM_RectF bbox = null;
        // Points are taken four at a time; 1 to 3 trailing points are dropped. For example, 10
        // points give two quads, and points 8 and 9 are unused.
        for (int i = 0; i + 3 < points.size(); i += 4) {
            quads.add(QuadPoint.of(points, i));
            RectF rect = new RectF();
            // Each rect is the min and max over its four corners, so any corner order gives the
            // same rect, with top as the larger y.
            rect.left = Math.min(Math.min(points.get(i).x, points.get(i + 1).x), Math.min(points.get(i + 2).x, points.get(i + 3).x));
            rect.right = Math.max(Math.max(points.get(i).x, points.get(i + 1).x), Math.max(points.get(i + 2).x, points.get(i + 3).x));
            rect.top = Math.max(Math.max(points.get(i).y, points.get(i + 1).y), Math.max(points.get(i + 2).y, points.get(i + 3).y));
            rect.bottom = Math.min(Math.min(points.get(i).y, points.get(i + 1).y), Math.min(points.get(i + 2).y, points.get(i + 3).y));
            rects.add(rect);
            if (bbox == null) {
                bbox = new DM_RectF(rect.left, rect.top, rect.right, rect.bottom);
            } else {
                // The bounding box grows to cover every quad and keeps top above bottom.
                bbox.set(Math.min(bbox.left, rect.left), Math.max(bbox.top, rect.top), Math.max(bbox.right, rect.right), Math.min(bbox.bottom, rect.bottom));
            }
        }
        // Fewer than four points means no quad, so failure is reported and nothing is sent to the
        // engine.
        if (bbox == null) {
            if (callback != null) {
                callback.onResult(null, false, null);
            }
            return;
        }
        DM_UndoItem undoItem = newAddUndoItem(quads, rects);
        undoItem.mPageIndex = pageIndex;
        undoItem.mNM = nm;
        undoItem.mBBox = bbox;
        // The undo item keeps only the colour's low 24 bits; opacity is held on its own.
        undoItem.mColor = color & 0xFFFFFF;
        undoItem.mOpacity = opacity;
        undoItem.mLineWidth = 1;
        undoItem.mFlags = FLAG_PRINT;
        undoItem.mSubject = getType();
        undoItem.mAuthor = "";
        undoItem.mContents = contents;
        undoItem.mCreationDate = date;
        undoItem.mModifiedDate = date;

        // The annot gets a new bbox and a new list, but its PointF objects are the same ones the
        // quads hold.
        DM_Annot annot = newAnnot(new DM_RectF(bbox), color, new ArrayList<PointF>(points));
        annot.setOpacity(opacity);
        annot.setNM(nm);
        annot.setFlags(FLAG_PRINT);
        annot.setAuthor("");
        annot.setContents(contents);
        annot.setCreationDate(date);
        annot.setModifiedDate(date);

        // For the default type, UNL_AddEvent also writes the quads into the item's DATA_POINTS for
        // the engine.
        DM_Event event = newAddEvent(undoItem);
        // Both callbacks get the annot, document, undo item, box and caller's callback; only the
        // non-tool one gets addUndo.
        if (fromTool) {
            document.handleJniEvent(DM_Document.HANDLER_ANNOT, getType(), event, new UnderlineAddHandler(this, annot, document, undoItem, bbox.toRectF(), callback));
        } else {
            document.handleJniEvent(DM_Document.HANDLER_ANNOT, getType(), event, new UnderlineAddCallback(this, annot, document, addUndo, undoItem, bbox, callback));
        }
    }

    /**
     * Adds from properties (a TextMarkupProperties gives the quad points; other properties
     * underline their rect as one line).
     */
    @Override
    public void onAnnotEvent(int pageIndex, AnnotProperties properties, boolean addUndo, AnnotResultCallback callback) {
        List<PointF> points;
        // Only text markup properties carry quad points; any other properties fail through the
        // callback.
        if (properties instanceof TextMarkupProperties) {
            points = ((TextMarkupProperties) properties).getPoints();
        } else {
            if (callback != null) {
                callback.onResult(null, false, null);
            }
            return;
        }
        // A given NM is reused so the markup keeps its identity; otherwise a random one is made.
        String nm = properties.getNM() != null ? properties.getNM() : UUID.randomUUID().toString();
        // The modified date, or now, becomes both the creation and the modified date.
        String date = properties.getModifiedDate() != null ? properties.getModifiedDate() : currentDate();
        addAnnot(pageIndex, nm, properties.getColor(), properties.getOpacity(), null, date, points, false, addUndo, callback);
    }

    /**
     * Redraws the new annotation's area (PDF page space) on its page view, then reports to the
     * callback.
     */
    static void addAnnotToPage(UnderlineController owner, PageView pageView, RectF pdfRect, AnnotResultCallback callback) {
        // Static entry for callbacks that hold the owner but not the page view work.
        owner.refreshAnnotView(pageView, pdfRect, callback);
    }

    void refreshAnnotView(PageView pageView, RectF pdfRect, AnnotResultCallback callback) {
        // Works on a copy so the caller's PDF rect is unchanged. sort is needed because PDF top is
        // the larger y, which turns into a flipped rect in view space.
        RectF rect = new RectF(pdfRect);
        pageView.convertPdfRectToPageViewRect(rect);
        rect.sort();
        pageView.refresh(RectConverter.toRect(rect), true, false, null);
        if (callback != null) {
            // Success is reported with the page, without an event.
            callback.onResult(null, true, pageView.getPage());
        }
    }

    void resetAddState() {
        selection.reset();
        mSelectPage = -1;
    }

    // ---- handler: modify and delete ----

    /**
     * Gives the underline the properties' colour and opacity (contents too when given) through the
     * engine, with an undo item holding the old and new values.
     */
    @Override
    public void onAnnotResult(DM_Annot annot, AnnotProperties properties, boolean addUndo, AnnotResultCallback callback) {
        // Null contents keep the markup's current text. A null date makes modifyAnnot use the
        // current time.
        modifyAnnot(annot, properties.getColor(), properties.getOpacity(),
                properties.getContents() != null ? properties.getContents() : annot.getContents(),
                properties.getModifiedDate(), addUndo, callback);
    }

    public void modifyAnnot(final DM_Annot annot, int color, int opacity, String contents, String date, final boolean addUndo, final AnnotResultCallback callback) {
        final DM_Page page = annot.getPage();
        final DM_Document document = page.getDocument();
        final UNL_ModifyUndoItem undoItem = new UNL_ModifyUndoItem();
        // The item records the old values in mUndo* and the new ones in mRedo*. Its mColor,
        // mOpacity and mContents hold the new values, so applyModify gives the annot those after
        // success.
        undoItem.setCurrentValue(annot);
        undoItem.mPageIndex = page.getPageIndex();
        undoItem.mUndoColor = annot.getColor() & 0xFFFFFF;
        undoItem.mUndoOpacity = annot.getOpacity();
        undoItem.mUndoContents = annot.getContents();
        undoItem.mRedoColor = color & 0xFFFFFF;
        undoItem.mRedoOpacity = opacity;
        undoItem.mRedoContents = contents;
        undoItem.mColor = undoItem.mRedoColor;
        undoItem.mOpacity = opacity;
        undoItem.mContents = contents;
        undoItem.mModifiedDate = date != null ? date : currentDate();
        // The points of an underline made here are kept; one read from the file is written
        // back as one quad over its rect.
        if (!markedPoints(annot).isEmpty()) {
            undoItem.mDatas.setValue(DM_Annot.DATA_POINTS, markedPoints(annot));
        }
        UNL_ModifyEvent event = new UNL_ModifyEvent(undoItem);
        // The annot is changed only when the engine reports success; the caller's callback runs
        // either way.
        document.handleJniEvent(DM_Document.HANDLER_ANNOT, getType(), event, new AnnotResultCallback() {
            @Override
            public void onResult(DM_Event e, boolean success, DM_Page p) {
                if (success) {
                    // Order on success: apply the values and date, tell the page, mark the
                    // document modified, push the undo item when asked, then redraw.
                    applyModify(annot, undoItem);
                    annot.setModifiedDate(undoItem.mModifiedDate);
                    page.annotModified(annot);
                    document.setModified(true);
                    if (addUndo) {
                        document.addUndoItem(undoItem);
                    }
                    refreshAnnot(annot, true);
                }
                if (callback != null) {
                    callback.onResult(e, success, page);
                }
            }
        });
    }

    static void applyModify(DM_Annot annot, UNL_UndoItem undoItem) {
        // Copies the item's colour, opacity and contents onto the annot, so an item whose fields
        // hold other values sets those instead.
        annot.setColor(undoItem.mColor);
        annot.setOpacity(undoItem.mOpacity);
        annot.setContents(undoItem.mContents);
    }

    /**
     * Deletes the underline through the engine; undo puts it back with its NM and quad points.
     */
    @Override
    public void deleteAnnot(final DM_Annot annot, final boolean addUndo, AnnotResultCallback callback) {
        final DM_Page page = annot.getPage();
        final DM_Document document = page.getDocument();
        ArrayList<QuadPoint> quadPoints = new ArrayList<QuadPoint>();
        ArrayList<RectF> rects = new ArrayList<RectF>();
        // A markup with no kept points gives no quads or rects, and a rect count of 0.
        List<PointF> points = new ArrayList<PointF>(markedPoints(annot));
        for (int i = 0; i + 3 < points.size(); i += 4) {
            QuadPoint quadPoint = QuadPoint.of(points, i);
            quadPoints.add(quadPoint);
            // Each rect is built from the upper-left and lower-right corners, in RectF's left,
            // top, right, bottom order, so top stays the larger y.
            rects.add(new RectF(quadPoint.pt1.x, quadPoint.pt1.y, quadPoint.pt4.x, quadPoint.pt4.y));
        }
        final DM_UndoItem undoItem = newDeleteUndoItem(quadPoints, rects);
        undoItem.setCurrentValue(annot);
        undoItem.mPageIndex = page.getPageIndex();
        // The box is read before deletion so the area can still be redrawn afterward.
        final RectF bbox = annot.getBBox().toRectF();
        // Wraps the caller's callback; it is called after both success and failure.
        final AnnotResultCallback clear = new UnderlineClearCallback(this, callback);
        document.handleJniEvent(DM_Document.HANDLER_ANNOT, getType(), newDeleteEvent(undoItem), new AnnotResultCallback() {
            @Override
            public void onResult(DM_Event e, boolean success, DM_Page p) {
                if (success) {
                    // A deleted markup that was the document's current one is unselected first.
                    if (annot == document.getCurrentAnnot()) {
                        document.setCurrentAnnot(null, false);
                    }
                    page.removeAnnot(annot);
                    document.setModified(true);
                    if (addUndo) {
                        document.addUndoItem(undoItem);
                    }
                    // The redraw happens only when the page has a page view.
                    PageView pageView = reader.getDocViewer().getPageView(undoItem.mPageIndex);
                    if (pageView != null) {
                        RectF rect = new RectF(bbox);
                        pageView.convertPdfRectToPageViewRect(rect);
                        rect.sort();
                        pageView.refresh(RectConverter.toRect(rect), true, false, null);
                    }
                }
                clear.onResult(e, success, page);
            }
        });
    }

    @Override
    public boolean canHandle(DM_Annot annot) {
        // Matching by getType lets a subclass handle only its own type.
        return getType().equals(annot.getType());
    }

    @Override
    public boolean hitTest(DM_Annot annot, PointF point) {
        // The point must be in PDF page space. A markup without a box never hits.
        return annot.getBBox() != null && annot.getBBox().contains(point.x, point.y);
    }

    /**
     * A tap (100: the page gives taps, not the lift, to annotations not yet selected) on an
     * underline selects it.
     */
    @Override
    public boolean onTouchAnnot(PageView pageView, MotionEvent event, int action, PointF pointF, DM_Annot annot) {
        // other touches are left to the view, which scrolls on a swipe that starts on the markup
        if (action != 100) {
            return false;
        }
        PointF point = new PointF(pointF.x, pointF.y);
        pageView.convertToPdfPoint(point);
        // A tap on another page, or outside the box, clears the selection, the menu and the bar,
        // then returns false so the view keeps the touch.
        if (pageView.getPageIndex() != annot.getPage().getPageIndex() || !hitTest(annot, point)) {
            // a tap beside the selected markup ends the selection, and its menu and bar
            currentAnnot = null;
            reader.getMainFrame().getAnnotMenu().dismiss();
            reader.getMainFrame().hidePropertyBar();
            annot.getPage().getDocument().setCurrentAnnot(null, true);
            return false;
        }
        setAnnot(annot, true);
        return true;
    }

    /**
     * Selects the markup and opens the annotation menu over it, as a polygon's: delete (2) when
     * it may be changed, and style (6), which opens the property bar below it with its colour
     * and opacity.
     */
    @Override
    public void setAnnot(final DM_Annot annot, boolean flag) {
        // The box is converted from PDF to page view to document view coordinates, where the menu
        // and the property bar are placed.
        currentAnnot = annot;
        DM_Document document = annot.getPage().getDocument();
        document.setCurrentAnnot(annot, flag);
        refreshAnnot(annot, true);
        final RectF rect = annot.getBBox().toRectF();
        reader.getDocViewer().convertPdfRectToPageViewRect(annot.getPage().getPageIndex(), rect);
        reader.getDocViewer().convertPageViewRectToDocViewRect(annot.getPage().getPageIndex(), rect);
        ArrayList<Integer> items = new ArrayList<Integer>();
        // Delete is offered only when the markup is not read-only and the document allows adding
        // annotations.
        if (!RectConverter.isReadOnly(document, annot) && document.canAddAnnot()) {
            items.add(2);
        }
        items.add(6);
        final AnnotMenu menu = reader.getMainFrame().getAnnotMenu();
        menu.setItems(items);
        menu.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int itemId) {
                // A click from a menu whose markup is no longer the current annot does nothing.
                if (annot != annot.getPage().getDocument().getCurrentAnnot()) {
                    return;
                }
                menu.dismiss();
                if (itemId == 2) {
                    // Deletion goes through the page, not through deleteAnnot directly.
                    annot.getPage().removeAnnot(annot, true, null);
                    return;
                }
                PropertyBar bar = reader.getMainFrame().getPropertyBar();
                // This controller is the bar's listener, so the bar's changes come to
                // onIntProperty.
                bar.setPropertyChangeListener(UnderlineController.this);
                bar.setProperty(1L, RectConverter.convertColor(annot.getColor()));
                bar.setProperty(2L, RectConverter.toPercentOpacity(annot.getOpacity()));
                bar.setSupportedProperties(1L | 2L);
                bar.show(rect, false);
            }
        });
        menu.show(rect);
    }

    /**
     * The property bar's colour (1) or opacity in percent (2) for the tool, or else for the
     * selected markup, each change of which is done with an undo item.
     */
    @Override
    public void onIntProperty(long property, int value) {
        // While the tool is on, the bar sets the tool's style, not the selected markup's.
        if (reader.getToolManager().getCurrentTool() == this) {
            // the tool's style, for the markups it adds next
            if (property == 1L) {
                mColor = RectConverter.convertColor(value) & 0xFFFFFF;
            } else if (property == 2L) {
                mOpacity = RectConverter.convertOpacity(value);
            }
            return;
        }
        DM_Annot annot = currentAnnot;
        // Nothing changes when no markup is selected, or when another annot has become current.
        if (annot == null || annot != annot.getPage().getDocument().getCurrentAnnot()) {
            return;
        }
        if (property == 1L) {
            // Each bar change is one modifyAnnot with an undo item; the other value stays the
            // markup's own.
            modifyAnnot(annot, RectConverter.convertColor(value), annot.getOpacity(), annot.getContents(), null, true, null);
        } else if (property == 2L) {
            modifyAnnot(annot, annot.getColor(), RectConverter.convertOpacity(value), annot.getContents(), null, true, null);
        }
    }

    @Override
    public void refreshAnnot(DM_Annot annot, boolean flag) {
        // The flag is not used. The redraw happens only when the page has a page view.
        PageView pageView = reader.getDocViewer().getPageView(annot.getPage().getPageIndex());
        if (pageView != null) {
            RectF rect = annot.getBBox().toRectF();
            pageView.convertPdfRectToPageViewRect(rect);
            rect.sort();
            pageView.refresh(RectConverter.toRect(rect), true, false, null);
        }
    }

    /**
     * A frame around the selected underline.
     */
    @Override
    public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
        // Only the markup this handler selected gets the blue frame.
        if (annot != currentAnnot || annot.getBBox() == null) {
            return;
        }
        RectF rect = annot.getBBox().toRectF();
        pageView.convertPdfRectToPageViewRect(rect);
        rect.sort();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.BLUE);
        canvas.drawRect(rect, mPaint);
    }

    /**
     * The selected lines, shaded on the page being selected.
     */
    @Override
    public void onDrawPage(PageView pageView, Canvas canvas) {
        // Only the page where the drag started is shaded, with a translucent fill so the text
        // stays visible.
        if (pageView.getPageIndex() != mSelectPage) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x4000A0FF);
        for (RectF line : selection.rects) {
            RectF rect = new RectF(line);
            pageView.convertPdfRectToPageViewRect(rect);
            rect.sort();
            canvas.drawRect(rect, mPaint);
        }
    }

    @Override
    public void onDrawDocument(DocumentView docView, Canvas canvas) {
    }

    @Override
    public boolean onTouchView(DocumentView docView, MotionEvent event, int action, PointF pt) {
        // View-level touches and drawing go to the document versions, which do nothing.
        return onTouchDocument(docView, event, action, pt);
    }

    @Override
    public void drawView(DocumentView docView, Canvas canvas) {
        onDrawDocument(docView, canvas);
    }

    @Override
    public boolean onTouchDocument(DocumentView docView, MotionEvent event, int action, PointF pt) {
        return false;
    }

    @Override
    public int onCommand(int code, AppParams params, AppParams result) {
        return handleEvent(code, params, result);
    }

    @Override
    public int handleEvent(int code, AppParams params, AppParams result) {
        return 0;
    }

    /**
     * While the tool is on, its bar (with the style item, which opens the property bar for the
     * colour and opacity of the next markups, and the continuous-create item) covers the reader's
     * toolbar.
     */
    @Override
    public void onAttach() {
        // The bar is built once and reused on later attaches.
        resetAddState();
        if (anchorHolder == null) {
            anchorHolder = new UnderlineToolbarLayoutItem(this, reader.getMainFrame().getContext());
            anchorHolder.setBackgroundColor(Color.WHITE);
            ToolbarItem style = new ToolbarItem(reader.getMainFrame().getContext());
            style.setText(R.string.rd_annot_menu_style);
            style.setOnClickListener(new UnderlineApplyClickListener(this));
            anchorHolder.addItem(style);
            mContinuousCreateItem = new ToolbarItem(reader.getMainFrame().getContext());
            mContinuousCreateItem.setOnClickListener(new SquigglyContinuousCreateClickListener(this));
            anchorHolder.addItem(mContinuousCreateItem);
        }
        // The continuous-create state is read again on each attach, so its icon follows the
        // settings.
        continuousAdd = AnnotSettings.isContinuous();
        mContinuousCreateItem.setImageResource(continuousAdd ? R.drawable._30500_rd_annot_create_continuously_true_selector
                : R.drawable._30500_rd_annot_create_continuously_false_selector);
        // The bar's view is added only when it has no parent, so it is never added twice.
        if (anchorHolder.getContentView().getParent() == null) {
            reader.getMainFrame().getToolbarParent().addView(anchorHolder.getContentView());
        }
        anchorHolder.setVisible(true);
        toolBar = anchorHolder;
    }

    @Override
    public void onDetach() {
        // Clears the drag and its shading and hides the tool's bar.
        resetAddState();
        anchorHolder.setVisible(false);
    }

    /**
     * Readies the property bar for the tool's own colour and opacity.
     */
    void setupToolStyle() {
        PropertyBar bar = reader.getMainFrame().getPropertyBar();
        bar.setPropertyChangeListener(this);
        // The colour gets a full alpha for the bar; opacity goes on the bar separately, in
        // percent.
        bar.setProperty(1L, RectConverter.convertColor(mColor) | 0xFF000000);
        bar.setProperty(2L, RectConverter.toPercentOpacity(mOpacity));
        bar.setSupportedProperties(1L | 2L);
    }

    @Override
    public ArrayList<Integer> getPageNumbers() {
        // Lists only the page being selected, or none.
        ArrayList<Integer> pages = new ArrayList<Integer>();
        if (mSelectPage >= 0) {
            pages.add(mSelectPage);
        }
        return pages;
    }

    private static String currentDate() {
        // "D:" followed by 14 digits of year, month, day, hour, minute and second, without a time
        // zone. Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("'D:'yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
