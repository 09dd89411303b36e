package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralderia.app.AppHub;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ViewController;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * The sign mode tool. A signature picked from the list, or just drawn and saved, is placed where
 * a page is tapped: the engine adds it to the page as a stamp showing the drawn part of the
 * signature, at most half the page wide.
 */
class SignAnnotHandler implements ViewController, SignatureCallback {
	static final String NAME = "SignatureTool";

	/** Where the property bar opened from the more button is anchored. */
	RectF anchorRect = new RectF();
	/** The drawn part of the chosen signature; null until one is chosen. */
	private Bitmap mSignature;
	/** The page a placement is being added to by the engine, or -1. */
	private int mPageIndex = -1;

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getTitle() {
		return NAME;
	}

	/** True while the engine adds a placed signature. */
	boolean isBusy() {
		return mPageIndex >= 0;
	}

	/** The more button opens the property bar under it. */
	void onSignButtonClick() {
		AppHub.getInstance().getReaderManager().getMainFrame().getPropertyBar().show(anchorRect, false);
	}

	/**
	 * The list button opens the signature list; it closes on a pick or a tap outside it.
	 */
	void toggle() {
		SignListPopupLauncher.showSignList(this);
	}

	/**
	 * Makes sign mode current, if it is not.
	 */
	void activate() {
		if (AppHub.getInstance().getReaderManager().getToolManager().getCurrentTool() != this)
			AppHub.getInstance().getReaderManager().getToolManager().setCurrentTool(this);
	}

	/** Back leaves sign mode. */
	void onBackPressed() {
		AppHub.getInstance().getReaderManager().getToolManager().setCurrentTool(null);
	}

	void release() {
		mSignature = null;
	}

	@Override
	public void onCleared() {
		mSignature = null;
	}

	@Override
	public void onSigned(boolean isSign, Bitmap bitmap, Rect targetRect, int color) {
		mSignature = Bitmap.createBitmap(bitmap, targetRect.left, targetRect.top, targetRect.width(), targetRect.height());
	}

	/**
	 * A tap on a page with a signature chosen places it centred on the tap.
	 */
	@Override
	public boolean onTouchPage(final PageView pageView, MotionEvent event, int action, PointF pt) {
		if (mSignature == null || isBusy())
			return false;
		if (action != MotionEvent.ACTION_UP)
			return action == MotionEvent.ACTION_DOWN;
		float scale = Math.min(1, pageView.getPageWidth() / 2f / mSignature.getWidth());
		float halfWidth = mSignature.getWidth() * scale / 2;
		float halfHeight = mSignature.getHeight() * scale / 2;
		PointF p1 = new PointF(pt.x - halfWidth, pt.y - halfHeight);
		PointF p2 = new PointF(pt.x + halfWidth, pt.y + halfHeight);
		final Rect viewRect = new Rect();
		new RectF(p1.x, p1.y, p2.x, p2.y).roundOut(viewRect);
		pageView.convertToPdfPoint(p1);
		pageView.convertToPdfPoint(p2);
		final SG_AddUndoItem place = new SG_AddUndoItem(mPageIndex = pageView.getPageIndex(), mSignature,
				new DM_RectF(Math.min(p1.x, p2.x), Math.max(p1.y, p2.y), Math.max(p1.x, p2.x), Math.min(p1.y, p2.y)));
		place.place(new AnnotResultCallback() {
			@Override
			public void onResult(DM_Event e, boolean success, DM_Page page) {
				mPageIndex = -1;
				if (success) {
					page.getDocument().addUndoItem(place);
					pageView.refresh(viewRect, true, false, null);
				}
			}
		});
		return true;
	}

	@Override
	public void onAttach() {
		mPageIndex = -1;
	}

	@Override
	public void onDetach() {
		mSignature = null;
	}

	@Override
	public ArrayList<Integer> getPageNumbers() {
		ArrayList<Integer> pages = new ArrayList<Integer>();
		if (mPageIndex >= 0)
			pages.add(mPageIndex);
		return pages;
	}

	@Override
	public int handleEvent(int code, AppParams params, AppParams result) {
		return 10;
	}

	@Override
	public void onDrawDocument(DocumentView docView, Canvas canvas) {
	}

	@Override
	public boolean onTouchDocument(DocumentView docView, MotionEvent event, int action, PointF pt) {
		return false;
	}

	@Override
	public void onDrawPage(PageView pageView, Canvas canvas) {
	}
}
