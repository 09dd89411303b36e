package com.ralderia.annot.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotSettings;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ViewController;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReadModule;
import com.ralderia.view.reply.AnnotDialogs;
import com.ralderia.view.propertybar.ToolItemListener;

import java.util.ArrayList;

/**
 * The note tool: while a finger is down on a page the note's icon is shown under it, and where
 * it is lifted (the pages do not scroll meanwhile) a note ("Text" annotation) with that icon is added, centred there, with an undo
 * item, and the comment dialog opens for its text. Unless continuous create is on, the tool then turns off.
 */
public class NoteTool implements ViewController, AppModule {
	/** Icon size, in PDF points. */
	static final float ICON_SIZE = 20;

	ReadModule reader;
	/** One of TextAnnotIcons.TA_ANNOTICON_*. */
	int mIconType = TextAnnotIcons.TA_ANNOTICON_COMMENT;
	/** 0x00BBGGRR. */
	int mColor = 0x00FFFF;
	private int mPageIndex = -1;
	private final PointF mPoint = new PointF();
	private final Paint mPaint = new Paint();

	@Override
	public boolean loadModule() {
		reader = AppHub.getInstance().getReaderManager();
		reader.getToolManager().registerTool(this);
		reader.getReaderView().getPropertyBar().addListener(new ToolItemListener(10, this));
		return true;
	}

	@Override
	public String getName() {
		return "TextTool";
	}

	@Override
	public String getTitle() {
		return getName();
	}

	/** Redraws a PDF-space rect of a page when the page is on screen. */
	static void refresh(int pageIndex, DM_RectF bbox) {
		AppHub.getInstance().getReaderManager().getDocViewer().refreshPdfRect(pageIndex, bbox, 2);
	}

	@Override
	public boolean onTouchPage(PageView pageView, MotionEvent event, int action, PointF pt) {
		if (action == MotionEvent.ACTION_DOWN) {
			mPageIndex = pageView.getPageIndex();
		} else if (mPageIndex != pageView.getPageIndex() || (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP)) {
			return false;
		}
		mPoint.set(pt);
		pageView.invalidateRect(new RectF(0, 0, pageView.getPageWidth(), pageView.getPageHeight()));
		if (action == MotionEvent.ACTION_UP) {
			mPageIndex = -1;
			PointF point = new PointF(pt.x, pt.y);
			pageView.convertToPdfPoint(point);
			addNote(pageView.getPageIndex(), point);
			if (!AnnotSettings.isContinuous())
				reader.getToolManager().setCurrentTool(null);
		}
		return true;
	}

	private void addNote(int pageIndex, PointF point) {
		DM_Document document = reader.getDocumentView().getDocument();
		float half = ICON_SIZE / 2;
		TA_AddUndoItem item = new TA_AddUndoItem();
		item.mPageIndex = pageIndex;
		item.mBBox = new DM_RectF(point.x - half, point.y + half, point.x + half, point.y - half);
		item.mColor = mColor;
		item.mOpacity = 255;
		item.mIcon = mIconType;
		item.mFlags = 4;
		item.mContents = "";
		item.mAuthor = RectConverter.getAuthorName(document);
		item.mCreationDate = RectConverter.getCurrentDate();
		item.mModifiedDate = item.mCreationDate;
		if (item.redo()) {
			document.addUndoItem(item);
			AnnotDialogs.editContents(reader.getDocumentView().getPageView(pageIndex).getPage().getAnnot(item.mNM));
		}
	}

	/** The icon under the finger, in the note's colour with a black outline. */
	@Override
	public void onDrawPage(PageView pageView, Canvas canvas) {
		if (pageView.getPageIndex() != mPageIndex)
			return;
		float half = pageView.convertPdfSizeToPageViewSize(ICON_SIZE) / 2;
		Path path = TextAnnotIcons.buildIconPath(mIconType, new RectF(mPoint.x - half, mPoint.y - half, mPoint.x + half, mPoint.y + half));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0xFF000000 | (mColor & 0xFF) << 16 | (mColor & 0xFF00) | (mColor >> 16) & 0xFF);
		canvas.drawPath(path, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xFF000000);
		canvas.drawPath(path, mPaint);
	}

	@Override
	public void onAttach() {
		mPageIndex = -1;
		reader.getDocumentView().setScrollable(false);
	}

	@Override
	public void onDetach() {
		mPageIndex = -1;
		reader.getDocumentView().setScrollable(true);
	}

	@Override
	public void onDrawDocument(DocumentView docView, Canvas canvas) {
	}

	@Override
	public boolean onTouchDocument(DocumentView docView, MotionEvent event, int action, PointF pt) {
		return false;
	}

	@Override
	public int handleEvent(int code, AppParams params, AppParams result) {
		return 0;
	}

	@Override
	public ArrayList<Integer> getPageNumbers() {
		ArrayList<Integer> pages = new ArrayList<Integer>();
		if (mPageIndex >= 0)
			pages.add(mPageIndex);
		return pages;
	}
}
