/*
 * Handles link annotations in the document view. A tap on a link builds an OP_JUMP event and hands
 * it to the document, together with a LinkActionListener that acts on the result. Highlighting is
 * switched by OP_HIGHLIGHT events. The highlighted flag mirrors the navigator setting: it is read
 * at construction and then kept current by LinkStateListener, which works on this object's fields.
 * The editing hooks of the base class are empty or return 0 or null here.
 */
package com.ralderia.annot.link;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralderia.app.AppHub;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.BaseAnnotHandler;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.StyleSettings;
import com.ralderia.view.propertybar.PropertyBar;

import java.util.ArrayList;

class LinkAnnotHandler extends BaseAnnotHandler {

	/**
	 * True when links should appear highlighted. LinkStateListener writes it, and it is read
	 * whenever an OP_HIGHLIGHT event is built.
	 */
	boolean highlighted;
	
	Rect tempRect = new Rect();
	
	RectF tempRectF = new RectF();
	
	LinkAnnotHandler()
	{
		super("Link");
		paint = new Paint();
		// A mostly transparent blue, since alpha 0x16 is 22 of 255.
		paint.setARGB(0x16, 0x00, 0x7F, 0xFF);
		
		// Starts from the navigator's current state, and the listener registered next follows
		// later changes.
		highlighted = AppHub.getInstance().getNavigator().isEnabled();
		AppHub.getInstance().getNavigator().addValueChangeListener(new LinkStateListener(this));
	}
	
	/**
	 * Accepts every annotation routed to it, with no type check.
	 */
	@Override
	public boolean canHandle(DM_Annot annot) {
		return true;
	}

	@Override
	protected void onAnnotSet() {
		
	}
	
	@Override
	protected void refreshPropertyBar()
	{
		
	}

	@Override
	protected void onStateChanged() {
		
	}

	@Override
	protected void resetState() {
		
	}

	@Override
	protected long getPropertyFlags() {
		return 0;
	}

	@Override
	protected void setupPropertyBar(PropertyBar bar) {
		
	}

	@Override
	public void showPropertyBar(long type) {
		
	}

	@Override
	protected StyleSettings getStyleSettings() {
		return null;
	}

	@Override
	public void refreshAnnot(DM_Annot newAnnot, boolean raw) {
		
	}

	/**
	 * Only action 100 is consumed; the method returns false for any other action.
	 */
	@Override
	public boolean onTouchAnnot(PageView pageView, MotionEvent motionEvent, int action,
			PointF point, DM_Annot annot) {
		boolean handled = false;
		// 100 is a tap on the link
		if (action == 100)
		{
			// just take it
			handled = true;
			
			DM_Page page = annot.getPage();
			
			// do the jump
			{
				final LA_Event e = new LA_Event();
				e.mType = LA_Event.OP_JUMP;
				// The tag carries the link kind, so the result callback knows whether to go to a
				// page or open a URI; the document fills it in for annots read from the file.
				e.mTag = annot instanceof LA_Annot ? ((LA_Annot)annot).getLinkType() : LA_Annot.LA_TYPE_UNKNOWN;
				// The page index and NM tell the document which annotation was tapped.
				e.mPageIndex = page.getPageIndex();
				e.mNM = annot.getNM();
				// The result arrives in LinkActionListener.onResult, which reads the destination
				// from the event it is given.
				docView.getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, type, e, new LinkActionListener(this));
			}
		}
		return handled;
	}

	@Override
	public void onDraw(DocumentView docView, Canvas canvas) {
		
	}

	@Override
	public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
		if (!highlighted)
			return;
	}

	
	/**
	 * Sends the current highlighted state to the document without a result callback. LinkModule
	 * calls it after each document load, so a newly opened file matches the setting. It expects
	 * docView to have a document, and unlike LinkStateListener it redraws no pages.
	 */
	public void updateHighlight()
	{
		final LA_Event e = new LA_Event();
		e.mType = LA_Event.OP_HIGHLIGHT;
		// true maps to INVERT and false to NONE.
		e.mTag = highlighted ? LA_Annot.LA_HIGHLIGHT_INVERT : LA_Annot.LA_HIGHLIGHT_NONE;
		docView.getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, type, e, null);
	}

	@Override
	public void deleteAnnot(DM_Annot annot, boolean doRefresh, AnnotResultCallback callback) {
		
	}

	@Override
	protected void transformPath(PageView pageView, DM_Annot oldAnnot, Matrix m) {
		
	}

	@Override
	protected ArrayList<Path> createPaths(PageView pageView, DM_Annot annot) {
		return null;
	}
}
