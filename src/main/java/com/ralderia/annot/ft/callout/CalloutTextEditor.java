package com.ralderia.annot.ft.callout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ralderia.annot.ft.geometry.CaretListener;
import com.ralderia.annot.ft.geometry.TypewriterEditor;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_PointF;

/**
 * Typing of a callout's text on the page: a hidden edit box takes the keyboard, and the
 * TypewriterEditor draws its text and blinking caret where the callout's text box is. finish
 * hands the text over: a new callout at the tapped point, or the edited callout's new contents.
 */
class CalloutTextEditor implements TextWatcher, CaretListener {
	final CO_Module module;
	private final TypewriterEditor editor = new TypewriterEditor();
	private int opacity;
	private final Paint backdrop = new Paint();
	private EditText input;
	private PageView pageView;
	/** The arrow's point of a new callout, in PDF page space. */
	private PointF point;
	/** The callout being edited; null for a new one. */
	private CO_Annot annot;
	/** The text box on the page view, grown to the text typed. */
	private final RectF box = new RectF();

	CalloutTextEditor(CO_Module module) {
		this.module = module;
		editor.setCaretListener(this);
		backdrop.setColor(Color.WHITE);
	}

	boolean isEditing(CO_Annot annot) {
		return input != null && this.annot == annot;
	}

	/** Starts the text of a new callout pointing at point (PDF page space). */
	void create(PageView pageView, PointF point) {
		CO_AddUndoItem item = new CO_AddUndoItem();
		item.mContents = "";
		item.mFontSize = module.calloutTool.fontSize;
		item.mStartingPt = new DM_PointF(point.x, point.y);
		PointF size = module.reader.getDocumentView().getDocument().getPageSize(pageView.getPageIndex());
		item.layout(size.x, size.y);
		this.point = point;
		start(pageView, null, item.mTextBBox.toRectF(), "", module.calloutTool.fontName, item.mFontSize, module.calloutTool.color,
				module.calloutTool.opacity);
	}

	/** Edits the callout's text with the caret at the tapped point of the page view. */
	void edit(PageView pageView, CO_Annot annot, PointF tapped) {
		start(pageView, annot, annot.getTextBBox().toRectF(), annot.getContents(), annot.getFont(), annot.getFontSize(), annot.getColor(),
				annot.getOpacity());
		moveCaret(tapped);
	}

	private void start(PageView pageView, CO_Annot annot, RectF textBox, String text, String fontName, float fontSize, int color, int opacity) {
		finish();
		this.pageView = pageView;
		this.annot = annot;
		pageView.convertPdfRectToPageViewRect(textBox);
		textBox.sort();
		box.set(textBox);
		float pad = pageView.convertPdfSizeToPageViewSize(2);
		editor.setOrigin(new PointF(box.left + pad, box.top + pad));
		editor.setBoxSize(pageView.getPageWidth() - box.left - pad, pageView.getPageHeight() - box.top - pad);
		editor.setFont(fontName, fontSize);
		this.opacity = opacity;
		editor.setTextStyle(RectConverter.convertColor(color) | 0xFF000000, opacity);
		input = new EditText(module.reader.getMainFrame().getContext());
		input.setText(text);
		input.setSelection(text.length());
		input.addTextChangedListener(this);
		editor.setContent(pageView, text, true);
		editor.setCaretIndex(text.length());
		editor.setCaretPoint(new PointF());
		editor.resetCaretLocate();
		editor.refresh();
		module.reader.getMainFrame().getRootLayout().addView(input, new RelativeLayout.LayoutParams(1, 1));
		ClickThrottle.showSoftInput(input);
		Handler blink = editor.getBlinkHandler();
		blink.postDelayed((Runnable) blink, 500);
		repaint();
	}

	/** Puts the caret at the tapped point of the page view. */
	void moveCaret(PointF tapped) {
		editor.setCaretPoint(tapped);
		editor.resetCaretLocate();
		editor.refresh();
		repaint();
	}

	/** Ends the typing and hands the text over; nothing when no text was typed or changed. */
	void finish() {
		if (input == null)
			return;
		String text = TypewriterEditor.stripEmoji(input.getText().toString());
		editor.getBlinkHandler().removeCallbacksAndMessages(null);
		ClickThrottle.hideSoftInput(input);
		module.reader.getMainFrame().getRootLayout().removeView(input);
		input = null;
		repaint();
		if (annot == null) {
			if (text.length() > 0)
				module.calloutTool.create(pageView.getPageIndex(), point, text);
		} else if (text.length() > 0 && !text.equals(annot.getContents())) {
			CO_Annot edited = (CO_Annot) annot.clone();
			edited.setContents(text);
			module.freeTextTool.modify(annot, edited);
		}
	}

	/** Over the edited callout's own text, the text typed is drawn on a blank text box. */
	void draw(PageView pageView, Canvas canvas) {
		if (input == null || pageView.getPageIndex() != this.pageView.getPageIndex())
			return;
		if (annot != null)
			canvas.drawRect(box, backdrop);
		editor.draw(canvas);
	}

	/** Text being typed takes the colour (0x00BBGGRR) that the callout will get. */
	void setColor(int color) {
		editor.setTextStyle(RectConverter.convertColor(color) | 0xFF000000, opacity);
		if (input != null)
			repaint();
	}

	private void repaint() {
		pageView.invalidateRect(new RectF(0, 0, pageView.getPageWidth(), pageView.getPageHeight()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		editor.setContent(pageView, TypewriterEditor.stripEmoji(s.toString()), true);
		editor.setCaretIndex(input.getSelectionStart());
		editor.refresh();
		repaint();
	}

	/** A tap that placed the caret in the text moves the edit box's cursor with it. */
	@Override
	public void onCaretIndexChanged(int caretIndex) {
		input.setSelection(Math.min(caretIndex, input.length()));
	}

	@Override
	public void onCaretMoved(float x, float y) {
		repaint();
	}

	@Override
	public void onTextHeight(float height) {
		box.bottom = Math.max(box.bottom, box.top + height);
	}

	@Override
	public void onTextWidth(float width) {
		box.right = Math.max(box.right, box.left + width);
	}
}
