package com.ralderia.annot.ft.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotSettings;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ViewController;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.view.toolbar.item.ToolbarItem;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The callout tool: a tap on a page starts typing its text there, and the next tap (or turning
 * the tool off) adds the callout with its arrow pointing at the first tapped spot, in the tool's
 * colour, opacity and font. Unless continuous create is on, the tool then turns off.
 */
class CalloutTool implements ViewController {
	final CO_Module module;
	int color;
	int opacity;
	String fontName;
	float fontSize;

	CalloutTool(CO_Module module) {
		this.module = module;
	}

	@Override
	public String getName() {
		return "FreeTextCallout";
	}

	@Override
	public String getTitle() {
		return getName();
	}

	void setColor(int color) {
		this.color = color;
	}

	void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	void setFontName(String fontName) {
		this.fontName = fontName;
	}

	void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	@Override
	public boolean onTouchPage(final PageView pageView, MotionEvent event, int action, PointF pt) {
		if (action != 100)
			return false;
		if (module.textEditor.isEditing(null)) {
			module.textEditor.finish();
			if (!AnnotSettings.isContinuous())
				module.reader.getToolManager().setCurrentTool(null);
			return true;
		}
		PointF point = new PointF(pt.x, pt.y);
		pageView.convertToPdfPoint(point);
		module.textEditor.create(pageView, point);
		return true;
	}

	void create(int pageIndex, PointF point, String text) {
		DM_Document document = module.reader.getDocumentView().getDocument();
		CO_AddUndoItem item = new CO_AddUndoItem();
		item.mPageIndex = pageIndex;
		item.mNM = UUID.randomUUID().toString();
		item.mColor = color;
		item.mOpacity = opacity;
		item.mFont = fontName;
		item.mFontSize = fontSize;
		item.mContents = text;
		item.mSubject = "Callout";
		item.mAuthor = RectConverter.getAuthorName(document);
		item.mCreationDate = RectConverter.getCurrentDate();
		item.mModifiedDate = item.mCreationDate;
		item.mStartingPt = new DM_PointF(point.x, point.y);
		PointF size = document.getPageSize(pageIndex);
		item.layout(size.x, size.y);
		CO_PageCallback callback = new CO_PageCallback(item, DM_Event.OP_CREATE);
		callback.record = item;
		document.handleJniEvent(DM_Document.HANDLER_ANNOT, "FreeTextCallout", new CO_AddAnnotEvent(item), callback);
	}

	/**
	 * While the tool is on, its bar (with the style item, which opens the property bar for the
	 * colour, opacity and font size of the next callouts) covers the reader's toolbar.
	 */
	@Override
	public void onAttach() {
		if (module.anchorView == null) {
			Context context = module.reader.getMainFrame().getContext();
			module.anchorView = new CalloutToolbarButton(module, context);
			module.anchorView.setBackgroundColor(Color.WHITE);
			ToolbarItem style = new ToolbarItem(context);
			style.setText(R.string.rd_annot_menu_style);
			style.setOnClickListener(new AnchorClickListener(module));
			module.anchorView.addItem(style);
		}
		if (module.anchorView.getContentView().getParent() == null)
			module.reader.getMainFrame().getToolbarParent().addView(module.anchorView.getContentView());
		module.anchorView.setVisible(true);
	}

	@Override
	public void onDetach() {
		module.textEditor.finish();
		module.anchorView.setVisible(false);
	}

	@Override
	public void onDrawPage(PageView pageView, Canvas canvas) {
		module.textEditor.draw(pageView, canvas);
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
		return new ArrayList<Integer>();
	}
}
