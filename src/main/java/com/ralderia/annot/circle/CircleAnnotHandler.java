/*
 * Draws new circle annotations by dragging on a page. onTouchPage fills the drag state
 * (mPageIndex, mStart, mEnd), and onDrawPage reads it to draw the oval preview; mPageIndex -1
 * means no drag is in progress. On release the box is converted to PDF space and stored in a
 * CIR_AddUndoItem, which is sent to the document engine, and CircleAddCallback takes the result.
 * Circles added, changed or removed from elsewhere go through the "Default" handler. onAttach and
 * onDetach switch page scrolling and the continuous-mode toolbar button.
 */
package com.ralderia.annot.circle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.Zaltero.Mobile.PDF.R;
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
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReadModule;
import com.ralderia.view.propertybar.ToolItemListener;
import com.ralderia.view.toolbar.item.ToolbarItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

/**
 * The circle tool: a drag on a page draws the bounding box of a new "Circle" annotation, which
 * the engine adds with an undo item. In continuous mode the tool stays on for the next one;
 * otherwise creation ends after one.
 */
public class CircleAnnotHandler implements AnnotHandler, ViewController, AppModule {
	static final String TYPE = "Circle";

	/**
	 * Set in loadModule and used by most other methods, so loadModule must run before the tool is
	 * used.
	 */
	ReadModule docHost;
	/** Annotations sent to the engine whose page area is not yet redrawn. */
	final HashSet<DM_Annot> annotSet = new HashSet<DM_Annot>();
	boolean continuous;
	ToolbarItem continuousButton;
	/**
	 * RGB without alpha; onDrawPage ORs in 0xFF000000, so the default 0xFF0000 previews as opaque
	 * 0xFFFF0000.
	 */
	int mColor = 0xFF0000;
	/**
	 * In PDF units; onDrawPage scales it to view pixels for the preview stroke.
	 */
	float mLineWidth = 2;
	private int mPageIndex = -1;
	private final PointF mStart = new PointF();
	private final PointF mEnd = new PointF();
	private final Paint mPaint = new Paint();

	@Override
	public boolean loadModule() {
		docHost = AppHub.getInstance().getReaderManager();
		docHost.getAnnotManager().registerAnnotHandler(this);
		docHost.getToolManager().registerTool(this);
		docHost.getReaderView().getPropertyBar().addListener(new ToolItemListener(9, this));
		return true;
	}

	@Override
	public String getName() {
		return TYPE;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public String getTitle() {
		return TYPE;
	}

	String getPrefKey() {
		return "circle_continuous_create";
	}

	/** Ends creation: the tool is switched off. */
	void finishCreate() {
		docHost.getToolManager().setCurrentTool(null);
	}

	/**
	 * Down starts the box, move stretches it, up sends the box (in PDF page space) to the engine
	 * as a new circle.
	 */
	@Override
	public boolean onTouchPage(PageView pageView, MotionEvent event, int action, PointF pt) {
		if (action == MotionEvent.ACTION_DOWN) {
			// A down always starts a fresh drag on its page, replacing any drag left unfinished.
			mPageIndex = pageView.getPageIndex();
			mStart.set(pt);
			mEnd.set(pt);
			return true;
		}
		// Events from a page other than the drag's page, and actions other than move or up, are
		// refused without changing state; after an up sets mPageIndex to -1, moves are refused
		// until the next down.
		if (mPageIndex != pageView.getPageIndex() || (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP))
			return false;
		mEnd.set(pt);
		// The whole page is invalidated because the previous oval must be erased as well as the
		// new one drawn.
		pageView.invalidateRect(new RectF(0, 0, pageView.getPageWidth(), pageView.getPageHeight()));
		if (action == MotionEvent.ACTION_UP) {
			// Cleared first so that the redraw no longer shows the preview.
			mPageIndex = -1;
			PointF p1 = new PointF(mStart.x, mStart.y);
			PointF p2 = new PointF(mEnd.x, mEnd.y);
			// convertToPdfPoint changes its argument in place, so copies keep mStart and mEnd in
			// view space.
			pageView.convertToPdfPoint(p1);
			pageView.convertToPdfPoint(p2);
			// A drag with zero width or height, such as a plain tap, adds nothing, but it still
			// ends creation when not in continuous mode.
			if (p1.x != p2.x && p1.y != p2.y)
				addAnnot(pageView.getPageIndex(), new DM_RectF(Math.min(p1.x, p2.x), Math.max(p1.y, p2.y), Math.max(p1.x, p2.x), Math.min(p1.y, p2.y)));
			if (!continuous)
				finishCreate();
		}
		return true;
	}

	private void addAnnot(int pageIndex, DM_RectF bbox) {
		CIR_AddUndoItem item = new CIR_AddUndoItem();
		item.mType = TYPE;
		item.mPageIndex = pageIndex;
		// A random UUID becomes the NM by which undo and redo find this circle later.
		item.mNM = UUID.randomUUID().toString();
		item.mBBox = bbox;
		item.mColor = RectConverter.convertColor(mColor);
		item.mOpacity = 255;
		item.mLineWidth = mLineWidth;
		item.mFlags = 4;
		item.mSubject = TYPE;
		item.mAuthor = "";
		item.mCreationDate = RectConverter.getCurrentDate();
		item.mModifiedDate = item.mCreationDate;
		// The annotation has no page yet; annotSet holds it until the engine's callback handles
		// it.
		DM_Annot annot = new DM_Annot(null, TYPE);
		annot.setProperties(item, false);
		annot.setNM(item.mNM);
		annotSet.add(annot);
		DM_Event event = new DM_Event(DM_Event.OP_CREATE);
		event.mPageIndex = pageIndex;
		event.mUndoItem = item;
		// Marked modified before the engine answers, whether or not the create succeeds.
		docHost.getViewer().getDocument().setModified(true);
		docHost.getViewer().getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, TYPE, event, new CircleAddCallback(this, annot, item));
	}

	/** Redraws a PDF-space rect of a page when the page is on screen. */
	static void refresh(int pageIndex, DM_RectF bbox) {
		AppHub.getInstance().getReaderManager().getDocViewer().refreshPdfRect(pageIndex, bbox, 0);
	}

	/** The box being dragged. */
	@Override
	public void onDrawPage(PageView pageView, Canvas canvas) {
		if (pageView.getPageIndex() != mPageIndex)
			return;
		RectF rect = new RectF(mStart.x, mStart.y, mEnd.x, mEnd.y);
		// Sorting gives a positive rect when the drag goes up or to the left, as drawOval needs.
		rect.sort();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xFF000000 | mColor);
		mPaint.setStrokeWidth(pageView.convertPdfSizeToPageViewSize(mLineWidth));
		canvas.drawOval(rect, mPaint);
	}

	/**
	 * While the tool is on, the pages do not scroll (a drag draws) and the toolbar shows the
	 * continuous-mode button.
	 */
	@Override
	public void onAttach() {
		// Drops any drag state left over from an earlier use of the tool.
		mPageIndex = -1;
		continuous = AnnotSettings.isContinuous();
		docHost.getViewer().setScrollable(false);
		// A new button is made on each attach, and onDetach removes that instance, so attach and
		// detach must come in pairs.
		continuousButton = new ToolbarItem(docHost.getMainFrame().getContext());
		continuousButton.setIcon(continuous ? R.drawable._30500_rd_annot_create_continuously_true_selector
				: R.drawable._30500_rd_annot_create_continuously_false_selector);
		continuousButton.setOnClickListener(new CircleContinuousToggleListener(this));
		docHost.getMainFrame().getToolbar().addItem(continuousButton);
	}

	@Override
	public void onDetach() {
		mPageIndex = -1;
		docHost.getViewer().setScrollable(true);
		docHost.getMainFrame().getToolbar().removeItem(continuousButton);
	}

	@Override
	public boolean canHandle(DM_Annot annot) {
		return TYPE.equals(annot.getType());
	}

	@Override
	public boolean hitTest(DM_Annot annot, PointF point) {
		return annot.getBBox().contains(point.x, point.y);
	}

	@Override
	public boolean onTouchAnnot(PageView pageView, MotionEvent event, int action, PointF pointF, DM_Annot annot) {
		return false;
	}

	@Override
	public void setAnnot(DM_Annot annot, boolean flag) {
		annot.getPage().getDocument().setCurrentAnnot(annot, flag);
	}

	@Override
	public void refreshAnnot(DM_Annot annot, boolean flag) {
		refresh(annot.getPage().getPageIndex(), annot.getBBox());
	}

	@Override
	public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
	}

	/** A circle made elsewhere (shared review) is added, changed and removed as the Default handler does it. */
	@Override
	public void addAnnot(int pageIndex, AnnotProperties properties, boolean addUndo, AnnotResultCallback callback) {
		// The Default handler sends the change to the document model and updates the page and view
		// only when the engine reports success.
		docHost.getAnnotManager().getAnnotHandler("Default").addAnnot(pageIndex, properties, addUndo, callback);
	}

	@Override
	public void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean addUndo, AnnotResultCallback callback) {
		docHost.getAnnotManager().getAnnotHandler("Default").modifyAnnot(annot, properties, addUndo, callback);
	}

	@Override
	public void removeAnnot(DM_Annot annot, boolean addUndo, AnnotResultCallback callback) {
		docHost.getAnnotManager().getAnnotHandler("Default").removeAnnot(annot, addUndo, callback);
	}

	@Override
	public void onDrawDocument(DocumentView docView, Canvas canvas) {
	}

	@Override
	public boolean onTouchDocument(DocumentView docView, MotionEvent event, int action, PointF pt) {
		return false;
	}

	@Override
	public boolean onTouchView(DocumentView docView, MotionEvent event, int action, PointF pt) {
		return false;
	}

	@Override
	public void drawView(DocumentView docView, Canvas canvas) {
	}

	@Override
	public int onCommand(int code, AppParams params, AppParams result) {
		return 0;
	}

	@Override
	public int handleEvent(int code, AppParams params, AppParams result) {
		return 0;
	}

	@Override
	public ArrayList<Integer> getPageNumbers() {
		// Holds only the page of a drag in progress, and is empty when there is no drag.
		ArrayList<Integer> pages = new ArrayList<Integer>();
		if (mPageIndex >= 0)
			pages.add(mPageIndex);
		return pages;
	}
}
