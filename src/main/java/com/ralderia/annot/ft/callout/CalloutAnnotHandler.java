package com.ralderia.annot.ft.callout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralderia.annot.ft.geometry.AnnotGeometry;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AnnotSettings;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.view.propertybar.AnnotMenu;
import com.ralderia.view.propertybar.OnItemClickListener;

import java.util.ArrayList;

/**
 * Handler of the callouts on the pages ("FreeText" annotations made as CO_Annot). A tap on a
 * callout's text box or leader line selects it; a tap on the selected one starts typing in its
 * text (further taps move the caret), a tap elsewhere lets it go. The setters restyle the
 * selected callout; each edit and each deletion is done by the engine and recorded for undo.
 */
public class CalloutAnnotHandler implements AnnotHandler {
	final CO_Module module;
	private final Paint mPaint = new Paint();

	CalloutAnnotHandler(CO_Module module) {
		this.module = module;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xFF000000);
		mPaint.setPathEffect(AnnotSettings.getPathEffect());
	}

	@Override
	public String getType() {
		return "FreeText";
	}

	/** Redraws a PDF-space rect of a page when the page is on screen. */
	static void refresh(int pageIndex, DM_RectF bbox) {
		AppHub.getInstance().getReaderManager().getDocViewer().refreshPdfRect(pageIndex, bbox, 4);
	}

	@Override
	public boolean canHandle(DM_Annot annot) {
		return annot instanceof CO_Annot;
	}

	/** A callout read from the file (the FreeTextCallout intent) is a CO_Annot; it reads its own values with the general ones. */
	@Override
	public DM_Annot newAnnot(DM_Page page, String type) {
		return "FreeTextCallout".equals(type) ? new CO_Annot(page, "FreeText", new DM_RectF(), 0, null, 0, new DM_PointF(), new DM_PointF(),
				new DM_PointF(), new DM_RectF(), 1) : AnnotHandler.super.newAnnot(page, type);
	}

	/** point is in PDF page space. */
	@Override
	public boolean hitTest(DM_Annot annot, PointF point) {
		if (!(annot instanceof CO_Annot))
			return false;
		if (((CO_Annot) annot).getTextBBox().contains(point.x, point.y))
			return true;
		int pageIndex = annot.getPage().getPageIndex();
		PointF viewPoint = new PointF(point.x, point.y);
		module.reader.getDocumentView().getPageView(pageIndex).toPageViewPoint(viewPoint);
		return AnnotGeometry.hitTestHandle(module.reader.getDocumentView(), pageIndex, annot, viewPoint.x, viewPoint.y) >= 8;
	}

	@Override
	public boolean onTouchAnnot(PageView pageView, MotionEvent event, int action, PointF pointF, DM_Annot annot) {
		if (action != 100)
			return false;
		DM_Document document = annot.getPage().getDocument();
		PointF point = new PointF(pointF.x, pointF.y);
		pageView.convertToPdfPoint(point);
		boolean hit = pageView.getPageIndex() == annot.getPage().getPageIndex() && hitTest(annot, point);
		if (document.getCurrentAnnot() != annot) {
			if (hit)
				document.setCurrentAnnot(annot, true);
			return hit;
		}
		if (!hit) {
			module.reader.getMainFrame().hidePropertyBar();
			document.setCurrentAnnot(null, true);
			return false;
		}
		if (module.textEditor.isEditing((CO_Annot) annot))
			module.textEditor.moveCaret(pointF);
		else
			module.textEditor.edit(pageView, (CO_Annot) annot, pointF);
		return true;
	}

	/** The dashed box around the selected callout. */
	@Override
	public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
		if (annot.getPage().getPageIndex() != pageView.getPageIndex())
			return;
		RectF rect = annot.getBBox().toRectF();
		pageView.convertPdfRectToPageViewRect(rect);
		rect.sort();
		canvas.drawRect(rect, mPaint);
	}

	/**
	 * Selected, the callout gets the annotation menu, as a polygon's: delete when it may be
	 * changed, and style, which opens the property bar below the callout with its colour, opacity
	 * and font size. (The bar, unlike the menu, takes the next tap, which would otherwise edit the
	 * text.)
	 */
	@Override
	public void setAnnot(final DM_Annot annot, boolean flag) {
		int pageIndex = annot.getPage().getPageIndex();
		refresh(pageIndex, annot.getBBox());
		final RectF rect = annot.getBBox().toRectF();
		DocumentView view = module.reader.getDocumentView();
		view.convertPdfRectToPageViewRect(pageIndex, rect);
		view.convertPageViewRectToDocViewRect(pageIndex, rect);
		final AnnotMenu menu = module.reader.getMainFrame().getAnnotMenu();
		DM_Document document = annot.getPage().getDocument();
		ArrayList<Integer> items = new ArrayList<Integer>();
		if (!RectConverter.isReadOnly(document, annot) && document.canAddAnnot())
			items.add(2);
		items.add(6);
		menu.setItems(items);
		menu.setListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int itemId) {
				CO_Annot callout = (CO_Annot) annot;
				menu.dismiss();
				if (itemId == 2) {
					if (annot == annot.getPage().getDocument().getCurrentAnnot())
						annot.getPage().removeAnnot(annot, true, null);
					return;
				}
				module.setupPropertyBar(callout.getColor(), callout.getOpacity(), callout.getFontSize());
				module.reader.getMainFrame().getPropertyBar().show(rect, false);
			}
		});
		menu.show(rect);
	}

	/** Let go: the text typed into it is kept and its menu closes. */
	@Override
	public void refreshAnnot(DM_Annot annot, boolean flag) {
		module.textEditor.finish();
		module.reader.getMainFrame().getAnnotMenu().dismiss();
		refresh(annot.getPage().getPageIndex(), annot.getBBox());
	}

	/**
	 * Has the engine write the edited copy of a callout, lays it out again for its text and font,
	 * and records the change for undo.
	 */
	void modify(CO_Annot annot, CO_Annot edited) {
		CO_ModifyUndoItem item = new CO_ModifyUndoItem();
		item.mBefore = new CO_ModifyUndoItem();
		item.mBefore.setCurrentValue(annot);
		edited.setModifiedDate(RectConverter.getCurrentDate());
		item.setCurrentValue(edited);
		item.mContents = edited.getContents();
		PointF size = annot.getPage().getDocument().getPageSize(item.mPageIndex);
		item.layout(size.x, size.y);
		CO_PageCallback callback = new CO_PageCallback(item, DM_Event.OP_MODIFY);
		callback.record = item;
		CO_ModifyUndoItem.send(item, callback);
	}

	private CO_Annot current() {
		DM_Annot annot = module.reader.getDocumentView().getDocument().getCurrentAnnot();
		return annot instanceof CO_Annot ? (CO_Annot) annot : null;
	}

	/** Restyles the selected callout: its text colour, as 0x00BBGGRR. */
	public void setColor(int color) {
		CO_Annot annot = current();
		if (annot != null && (annot.getColor() & 0xFFFFFF) != color) {
			CO_Annot edited = (CO_Annot) annot.clone();
			edited.setColor(color);
			modify(annot, edited);
		}
	}

	public void setOpacity(int opacity) {
		CO_Annot annot = current();
		if (annot != null && annot.getOpacity() != opacity) {
			CO_Annot edited = (CO_Annot) annot.clone();
			edited.setOpacity(opacity);
			modify(annot, edited);
		}
	}

	public void setFontSize(float fontSize) {
		CO_Annot annot = current();
		if (annot != null && annot.getFontSize() != fontSize) {
			CO_Annot edited = (CO_Annot) annot.clone();
			edited.setFontSize(fontSize);
			modify(annot, edited);
		}
	}

	public void setFontName(String fontName) {
		CO_Annot annot = current();
		if (annot != null && !annot.getFont().equals(fontName)) {
			CO_Annot edited = (CO_Annot) annot.clone();
			edited.setFont(fontName);
			modify(annot, edited);
		}
	}

	/**
	 * Adds a callout made elsewhere (shared review) from its properties; with addUndo the addition
	 * is recorded for undo. Other properties are refused.
	 */
	@Override
	public void create(int pageIndex, AnnotProperties properties, boolean addUndo, AnnotResultCallback callback) {
		if (!(properties instanceof CalloutProperties)) {
			if (callback != null)
				callback.onResult(null, false, null);
			return;
		}
		CO_AddUndoItem item = new CO_AddUndoItem();
		item.setCurrentValue(pageIndex, (CalloutProperties) properties);
		CO_PageCallback pageCallback = new CO_PageCallback(item, DM_Event.OP_CREATE);
		pageCallback.record = addUndo ? item : null;
		pageCallback.next = callback;
		module.reader.getDocumentView().getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, "FreeTextCallout", new CO_AddAnnotEvent(item), pageCallback);
	}

	/** Gives a callout the properties shared review has for it, as create does. */
	@Override
	public void modify(DM_Annot annot, AnnotProperties properties, boolean addUndo, AnnotResultCallback callback) {
		if (!(properties instanceof CalloutProperties) || !(annot instanceof CO_Annot)) {
			if (callback != null)
				callback.onResult(null, false, annot.getPage());
			return;
		}
		CO_ModifyUndoItem item = new CO_ModifyUndoItem();
		item.mBefore = new CO_ModifyUndoItem();
		item.mBefore.setCurrentValue((CO_Annot) annot);
		item.setCurrentValue(annot.getPage().getPageIndex(), (CalloutProperties) properties);
		CO_PageCallback pageCallback = new CO_PageCallback(item, DM_Event.OP_MODIFY);
		pageCallback.record = addUndo ? item : null;
		pageCallback.next = callback;
		CO_ModifyUndoItem.send(item, pageCallback);
	}

	/** Has the engine delete the callout; with addUndo the deletion is recorded for undo. */
	@Override
	public void deleteAnnot(DM_Annot annot, boolean addUndo, AnnotResultCallback callback) {
		CO_DelUndoItem item = new CO_DelUndoItem();
		item.setCurrentValue((CO_Annot) annot);
		CO_PageCallback pageCallback = new CO_PageCallback(item, DM_Event.OP_DELETE);
		pageCallback.record = addUndo ? item : null;
		pageCallback.next = callback;
		module.reader.getDocumentView().getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, "FreeTextCallout", new CO_DelAnnotEvent(item), pageCallback);
	}
}
