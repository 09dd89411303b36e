/*
 * Edits the text of a typewriter-style annotation on a PageView. It wraps the text to a box,
 * places and draws the caret, and shifts the document view so the soft keyboard does not cover the
 * typing. Callers store state through the setters, then call refresh, which recomputes font
 * metrics and the line wrap, adjusts the page offset, relocates the caret and reports the text
 * size; draw then paints from those results. A caret listener must be set before refreshing
 * non-empty text, and draw records lastText, which later refreshes compare against before
 * scrolling or moving the caret by index. Widths are measured at 100 times the font size and
 * scaled back down for precision.
 */
package com.ralderia.annot.ft.geometry;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;

import com.ralderia.app.AppHub;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

/**
 * TypewriterTool 的输入对象
 */
public class TypewriterEditor
{
	String text = ""; // 当前 "字符串" ，(多行)
	PageView view;
	float textWidth; // 最后一行的宽度, 像素单位
	float lineHeight = 0; // 行高，由Font决定，像素单位
	float originX = 0, originY = 0;
	/**
	 * Caret position in view pixels. The pair 0,0 means unplaced, so draw and the blink handler
	 * fall back to the end of the last line. After a tap it holds the tap point until locateCaret
	 * snaps it to a character boundary.
	 */
	float caretX = 0, caretY = 0;
	int caretPadding;
	private boolean enabled;// 是否可以编辑
	private int firstLine; // 当前界面中，第一行的行号(一般从0开始)
	int lineCount = 0; // text 的总行数，有换行符的也占一行
	private int maxLines = 0; // 最大的行数
	private String fontName;
	private float fontSize;
	/**
	 * While false, the next refresh turns caretX/caretY into an index. Once true, refresh instead
	 * turns caretIndex into a position whenever the text has changed.
	 */
	private boolean caretLocated;// 是否已根据点击位置定位过光标
	private CaretBlinkHandler blinkHandler;
	private float boxWidth = 0; // 编辑框的宽度
	private float boxHeight = 0; // 编辑框的高度
	private ArrayList<String> lines = new ArrayList<String>(); // 换行后的各行文字
	private Paint.FontMetrics fontMetrics;
	private Paint textPaint = new Paint();
	private Paint caretPaint = new Paint();
	private int caretIndex; // 光标在文字中对应的索引， [0,text.lenght()]
	/**
	 * Pixels the view has been pushed up to clear the keyboard. On the last page, or when the view
	 * state's rotation is 1, it also enlarges availableHeight.
	 */
	private float extraOffset;
	boolean caretVisible = true; // 光标是否可见
	/**
	 * Screen space, in pixels, to the right of and below the origin's display point. It is set in
	 * refresh and compared against the text size when deciding whether to scroll.
	 */
	private float availableWidth;
	private float availableHeight;
	private int textColor;
	private int textAlpha;
	/**
	 * Text as of the last draw. refresh scrolls and recomputes the caret position only when text
	 * differs from it.
	 */
	private String lastText = "";
	private CaretListener caretListener;

	public TypewriterEditor()
	{
		//cursor Paint
		caretPaint.setColor(Color.BLACK);
		caretPaint.setStyle(Paint.Style.STROKE);
		caretPaint.setAntiAlias(true);
		caretPaint.setDither(true);
		caretPaint.setStrokeWidth(AppHub.getInstance().getUtils().dpToPx(2.0f));

		//text Paint
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setAntiAlias(true);
	}

	private AppHub app = AppHub.getInstance();

	// 页面坐标宽度 --> view 像素宽度
	private float measureWidth(PageView v, float width)
	{
		// Maps a square with this side length from PDF to view coordinates and takes its width. If
		// the view shows the page at twice its size, for example, 12 becomes 24 px.
		float mWidth;
		RectF rect = new RectF(0, 0, width, width);
		v.convertPdfRectToPageViewRect(rect);
		mWidth = rect.width();
		return mWidth;
	}

	private float measureLinesWidth(PageView v, ArrayList<String> lines, String fontName, float fontSize)
	{
		// Measures every line at 100× the font size, keeps the widest, and scales it back. A
		// widest measure of 1500 becomes measureWidth(1500)/100.
		Paint np = new Paint();
		applyFont(np, fontName);
		np.setTextSize(fontSize * 100);
		float width = 0;
		for (int i = 0; i < lines.size(); i++)
		{
			width = Math.max(width, np.measureText(lines.get(i)));
		}
		return measureWidth(v, width) / 100;
	}

	/**
	 * 过滤emoji 或者 其他非文字类型的字符
	 * @param source
	 * @return string
	 */
	public static String stripEmoji(String source)
	{
		// If no code point matches, the same string instance is returned.
		if (!containsEmoji(source))
		{
			return source;
		}
		int len = source.length();
		StringBuilder buf = null;

		for (int i = 0; i < len; i++)
		{
			// Each code point is tested as a whole, so a surrogate pair is kept or dropped
			// together.
			int codePoint = source.codePointAt(i);
			if (!isEmojiCodePoint(codePoint))
			{
				if (buf == null)
				{
					buf = new StringBuilder(source.length());
				}
				buf.appendCodePoint(codePoint);
			}
			// Steps past the low surrogate of a supplementary code point, so each pair is tested
			// and kept or dropped as one unit.
			i += Character.charCount(codePoint) - 1;
		}
		if (buf == null)
		{
			// Every code point was dropped, so the result is empty.
			return "";
		}
		else
		{
			// containsEmoji also tests the char positions that start with a low surrogate, and
			// these can fall in the 0xDC00–0xE678 range even though this loop skips them. A string
			// can therefore pass that check yet keep every char, in which case the original string
			// is returned.
			if (buf.length() == len)
			{ // 这里的意义在于尽可能少的toString，因为会重新生成字符串
				return source;
			}
			else
			{
				return buf.toString();
			}
		}
	}

	private void scrollHorizontally(float textWidth)
	{
		// The text size is taken in page-view pixels and converted into document-view space before
		// it is compared with availableWidth.
		RectF textRect = new RectF(0, 0, textWidth, lineHeight * lineCount);
		app.getReaderManager().getDocumentView().convertPageViewRectToDocViewRect(view.getPageIndex(), textRect);
		if (textRect.width() <= availableWidth)
			return;
		// Scrolls only while editing is enabled and the visible frame is shorter than the screen.
		if (!enabled || getKeyboardHeight() <= 0)
			return;// 显示键盘再滚动
		// Adds the overflow plus 2 to the anchor's x. For example, 500 wide against 420 available
		// shifts it by 82.
		app.getReaderManager().getDocumentView().scrollTo(view.getPageIndex(), textRect.width() - availableWidth + 2 + computeAnchor(view, originX, originY).x, computeAnchor(view, originX, originY).y,
				false);
	}

	private void applyFont(Paint textPaint, String fontName)
	{
		// Any other name leaves the Paint's typeface unchanged, and a null name throws.
		if (fontName.equals("Courier"))
			textPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
		else if (fontName.equals("Helvetica"))
			textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
		else if (fontName.equals("Times"))
			textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
	}

	private void scrollVertically(float textWidth)
	{
		RectF textRect = new RectF(0, 0, textWidth, lineHeight * lineCount);
		app.getReaderManager().getDocumentView().convertPageViewRectToDocViewRect(view.getPageIndex(), textRect);
		if (!enabled || textRect.height() <= availableHeight - getKeyboardHeight())
			return;// 文字未超出可见高度
		// A keyboard height of at most a fifth of the screen is treated as hidden.
		if (getKeyboardHeight() <= app.getUtils().getScreenHeight() / 5)
			return;// 虚拟键盘显示后再滚动
		// Overflow below the keyboard plus 2. For example, text 600 high with 900 available and a
		// 400 keyboard gives 600 − 500 + 2 = 102, which is also added to extraOffset.
		float dY = textRect.height() - (availableHeight - getKeyboardHeight()) + 2;
		extraOffset += dY;
		// The page offset is set only on the last page or when rotation is 1, and only while the
		// accumulated extraOffset stays below the keyboard height.
		if (view.getPageIndex() == app.getReaderManager().getDocumentView().getDocument().getPageCount() - 1 || app.getReaderManager().getDocumentView().getState().rotation == 1)
		{
			if (extraOffset < getKeyboardHeight()) // 键盘留出等同于当前虚拟键盘大小的空间
				app.getReaderManager().getDocumentView().setPageOffset((int) extraOffset);
		}
		app.getReaderManager().getDocumentView().scrollTo(view.getPageIndex(), computeAnchor(view, originX, originY).x, computeAnchor(view, originX, originY).y + dY, false);
	}

	private void locateCaret(PageView v, ArrayList<String> lines, String fontName, float fontSize)
	{
		Paint np = new Paint();
		applyFont(np, fontName);
		np.setTextSize(fontSize * 100);
		// First pass after resetCaretLocate: the caret holds a tap point in view pixels, which is
		// snapped to the nearest character boundary and turned into an index.
		if (!caretLocated)
		{
			int preLength = 0;// 光标前面的字符数
			for (int j = 0; j < lines.size(); j++)
			{
				String line = lines.get(j);
				if (j > 0 && lines.get(j - 1).endsWith("\n"))// The line break that ended the line before, stripped from it, comes first.
				{
					preLength++;
				}
				// With the break removed, the break is neither measured nor counted in
				// line.length(); preLength adds it on the next row instead.
				line = line.replace("\n", "");
				float lineWidth = measureWidth(v, np.measureText(line)) / 100;
				RectF lineRect = new RectF(originX, originY + measureLineHeight(v, fontName, fontSize) * j, originX + lineWidth, originY + measureLineHeight(v, fontName, fontSize) * (j + 1));
				if (lineRect.contains(caretX, caretY))// 当前行包含了编辑点
				{
					float totalWidth = 0;
					float charWidth;
					for (int i = 0; i < line.length(); i++)
					{
						charWidth = np.measureText(String.valueOf(line.charAt(i)));
						totalWidth += charWidth;
						float distance = measureWidth(v, totalWidth) / 100;
						// A tap in the left half of character i puts the caret before it (index
						// i), and a tap in the right half puts it after (i+1). For a 10 px
						// character spanning 40–50 from the origin, a tap at 43 snaps to 40 and a
						// tap at 47 snaps to 50.
						if (caretX >= originX + distance - measureWidth(v, charWidth) / 100 && caretX < originX + distance - measureWidth(v, charWidth) / 100 / 2)
						{
							caretX = originX + distance - measureWidth(v, charWidth) / 100;
							caretY = originY + j * lineHeight;
							caretIndex = i + preLength;
							caretListener.onCaretIndexChanged(caretIndex);
							caretLocated = true;
							caretListener.onCaretMoved(caretX, caretY);
							return;
						}
						else if (caretX >= originX + distance - measureWidth(v, charWidth) / 100 / 2 && caretX < originX + distance)
						{
							caretX = originX + distance;
							caretY = originY + j * lineHeight;
							caretIndex = i + preLength + 1;
							caretListener.onCaretIndexChanged(caretIndex);
							caretListener.onCaretMoved(caretX, caretY);
							caretLocated = true;
							return;
						}
					}
					// If no character half matched, the search ends with caretLocated still false.
					break;
				}
				else if (caretY >= originY + measureLineHeight(v, fontName, fontSize) * j && caretY < originY + measureLineHeight(v, fontName, fontSize) * (j + 1))// 点击超出文字，则显示在最后
				{
					caretX = originX + lineWidth;
					caretY = originY + j * lineHeight;
					caretIndex = line.length() + preLength;
					// Keeps the index within [0, text.length()].
					if (caretIndex > text.length())
					{
						caretIndex = text.length();
					}
					caretListener.onCaretIndexChanged(caretIndex);
					caretListener.onCaretMoved(caretX, caretY);
					caretLocated = true;
					return;
				}
				preLength += line.length();
			}
		}
		// 有键盘输入时，文字变化的情况，光标位置也应该相应变化
		else if (!lastText.equals(text))
		{
			int preLength = 0;// 光标前面的字符数
			for (int j = 0; j < lines.size(); j++)
			{
				String line = lines.get(j);
				if (j > 0 && lines.get(j - 1).endsWith("\n"))// The line break that ended the line before, stripped from it, comes first.
				{
					preLength++;
				}
				line = line.replace("\n", "");
				// Because of the <=, an index at a soft-wrap boundary matches both the end of one
				// row and the start of the next. The loop does not stop, so the later row sets the
				// position last.
				if (caretIndex >= preLength && caretIndex <= (line.length() + preLength))// 当前行包含了编辑点
				{
					float totalWidth = 0;
					if (line.length() > 0)
					{
						for (int i = 0; i < line.length(); i++)
						{
							float charWidth = np.measureText(String.valueOf(line.charAt(i)));
							totalWidth += charWidth;
							float distance = measureWidth(v, totalWidth) / 100;
							// An index at the row start is placed at originX without any
							// measuring.
							if (caretIndex == preLength)
							{
								caretX = originX;
								caretY = originY + j * lineHeight;
								caretListener.onCaretMoved(caretX, caretY);
								break;
							}
							else if (caretIndex == preLength + i + 1)
							{
								caretX = originX + distance;
								caretY = originY + j * lineHeight;
								caretListener.onCaretMoved(caretX, caretY);
								break;
							}
						}
					}
					else
					{
						caretX = originX;
						caretY = originY + j * lineHeight;
						caretListener.onCaretMoved(caretX, caretY);
					}
				}
				preLength += line.length();
			}
		}

	}

	/**
	 * 判断是否含有Emoji
	 * @param source
	 * @return
	 */
	private static boolean containsEmoji(String source)
	{
		int len = source.length();
		// codePointAt is called at every char index, including the second half of a pair, where it
		// returns that surrogate on its own.
		for (int i = 0; i < len; i++)
		{
			int codePoint = source.codePointAt(i);
			if (isEmojiCodePoint(codePoint))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 特殊的文字类型(例如emoji)
	 */
	private static boolean isEmojiCodePoint(int codePoint)
	{
		// NUL, tab and carriage return are removed along with the listed symbols and ranges.
		// Newline 0xA is not in the set, so the line breaks that wrapText relies on survive.
		return (codePoint == 0) || (codePoint == 0x9) || (codePoint == 0xA9) || (codePoint == 0xAE) || (codePoint == 0x303D) || (codePoint == 0x3030) || (codePoint == 0x2B55) || (codePoint == 0x2B1C)
				|| (codePoint == 0x2B1B) || (codePoint == 0x2B50) || (codePoint >= 0x1F0CF && codePoint <= 0x1F6B8) || (codePoint == 0xD) || (codePoint == 0xDE0D) || (codePoint >= 0x2100 && codePoint <= 0x27FF)
				|| (codePoint >= 0x2B05 && codePoint <= 0x2B07) || (codePoint >= 0x2934 && codePoint <= 0x2935) || (codePoint >= 0x203C && codePoint <= 0x2049) || (codePoint >= 0x3297 && codePoint <= 0x3299)
				|| (codePoint >= 0x1F600 && codePoint <= 0x1F64F) || (codePoint >= 0xDC00 && codePoint <= 0xE678);
	}

	/*	键盘弹出遮挡输入框时滚动页面，键盘收回时恢复
	 * */
	private void updatePageOffset()
	{
		// The origin is converted to display pixels so it can be compared with the screen bottom.
		PointF ps = new PointF(originX, originY);
		app.getReaderManager().getDocumentView().pagePointToDisplay(view.getPageIndex(), ps);

		if (enabled && getKeyboardHeight() > app.getUtils().getScreenHeight() / 5)
		{
			float bottom = app.getUtils().getScreenHeight();
			float height = (lines.size() == 0 ? 1 : lines.size()) * lineHeight;
			// Space left below the text: screen height minus the text bottom, where the text top
			// is the origin's display y minus the offset already applied.
			if (bottom - (height + (ps.y - extraOffset)) < getKeyboardHeight())
			{
				if (text != null && !text.equals(""))
				{
					// Rewraps the text to count rows; as a side effect this also resets the
					// textWidth field. For example, 3 rows × 40, a keyboard of 800, a screen of
					// 2000 and ps.y of 1500 give 120 + 800 − 500 + 2 = 422.
					int preLine = wrapText(view, new RectF(0, 0, boxWidth, boxHeight), text, fontName, fontSize).size();
					extraOffset = preLine * lineHeight + getKeyboardHeight() - (app.getUtils().getScreenHeight() - ps.y) + 2;
				}
				else
				{
					extraOffset = lineHeight + getKeyboardHeight() - (app.getUtils().getScreenHeight() - ps.y) + 2;
				}

				if (view.getPageIndex() == app.getReaderManager().getDocumentView().getDocument().getPageCount() - 1 || app.getReaderManager().getDocumentView().getState().rotation == 1)
				{
					app.getReaderManager().getDocumentView().setPageOffset((int) extraOffset);
				}
				app.getReaderManager().getDocumentView().scrollTo(view.getPageIndex(), computeAnchor(view, originX, originY).x, computeAnchor(view, originX, originY).y + extraOffset, false);
			}
		}

		// When the keyboard is hidden, the offset is cleared and the view scrolls back to the
		// anchor, but only on the last page or with rotation 1, so elsewhere extraOffset is left
		// as it is.
		if (enabled && getKeyboardHeight() < app.getUtils().getScreenHeight() / 5) // 键盘被收回，回到定位时的 anchorPoint
		{
			if (view.getPageIndex() == app.getReaderManager().getDocumentView().getDocument().getPageCount() - 1 || app.getReaderManager().getDocumentView().getState().rotation == 1)
			{
				if (extraOffset > 0)
				{
					app.getReaderManager().getDocumentView().setPageOffset(0);
					extraOffset = 0;
					app.getReaderManager().getDocumentView().scrollTo(view.getPageIndex(), computeAnchor(view, originX, originY).x, computeAnchor(view, originX, originY).y, false);
				}
			}
		}
	}

	private int getKeyboardHeight()
	{
		// Screen height minus the bottom of the window's visible frame; anything that lowers that
		// bottom counts toward the result.
		Rect r = new Rect();
		app.getReaderManager().getMainFrame().getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		return app.getUtils().getScreenHeight() - r.bottom;
	}

	public float measureLineHeight(PageView v, String fontName, float fontSize) // px
	{
		// Shares textPaint with refresh, so this call also changes textPaint's typeface and size
		// and replaces fontMetrics, which draw uses to place baselines.
		applyFont(textPaint, fontName);
		textPaint.setTextSize(measureWidth(v, fontSize));
		fontMetrics = textPaint.getFontMetrics();
		// Rounded up to whole pixels. For example, an ascent of -30.2 and a descent of 7.9 give
		// ceil(38.1) = 39.
		int lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		return lineHeight;
	}

	public PointF computeAnchor(PageView v, float worldX, float worldY)
	{
		// Maps the page point to the display, converts the rectangle from the display's top-left
		// corner to that point back to page units, and subtracts its size. The result is the page
		// point at the display's top-left, which the scroll calls use as their anchor.
		PointF worldPt = new PointF(worldX, worldY);
		app.getReaderManager().getDocumentView().pagePointToDisplay(v.getPageIndex(), worldPt);
		RectF viewRect = new RectF(0, 0, worldPt.x, worldPt.y);
		app.getReaderManager().getDocumentView().displayRectToPage(v.getPageIndex(), viewRect);
		return new PointF(worldX - viewRect.width(), worldY - viewRect.height());
	}

	/**
	 * 根据转换好的rect来换行
	 * @param boxRect view坐标
	 * @return 换行后的各行文字
	 */
	public ArrayList<String> wrapText(PageView v, RectF boxRect, String text, String fontName, float fontSize)
	{
		ArrayList<String> textLines = new ArrayList<String>();
		float textSum = 0;// 当前行的宽度， 画笔的 单位
		Paint np = new Paint();
		applyFont(np, fontName);
		np.setTextSize(100 * fontSize);//保持精度

		int rotate = 0;
		RectF rect = new RectF(boxRect);
		DM_Page cPage = v.getPage();
		if (cPage != null)
		{
			// An expired page is retained only while its rotation is read.
			if (cPage.isExpiried())
			{
				cPage.retain();
				rotate = cPage.getRotate();
				cPage.release();
			}
			else
				rotate = cPage.getRotate();

		}
		if (rotate == 90 || rotate == 270)
			rect.top = rect.top + 1;
		else
			rect.right = rect.right + 1;
		v.toPdfRect(rect);
		// Absolute values keep the sizes positive even if the converted rect comes back with its
		// edges swapped.
		float w1 = Math.abs(rect.width());
		float h1 = Math.abs(rect.height());

		int iStart = 0;
		int sLength = text.length();
		char nChar;
		float nTextWidth;
		// Measures one char at a time at 100× the size. Each row keeps its trailing '\n' or '\r',
		// and textSum ends as the width of the last row.
		for (int i = 0; i < sLength; i++)
		{
			nChar = text.charAt(i);
			nTextWidth = np.measureText(String.valueOf(nChar));

			//每一行判断换行条件
			if (nChar == '\n' || nChar == '\r')
			{
				textLines.add(text.substring(iStart, i + 1));//当前字符包含进去
				iStart = i + 1;

				//如果回车在字符串末尾，再来一行空行
				if (i == sLength - 1)
				{
					// A trailing break adds an empty final row, so lineCount includes the new line
					// the caret moves to.
					textLines.add("");
				}

				textSum = 0;
			}
			else
			{
				textSum += nTextWidth;
				// The limit is the box height for 90 or 270 rotation and its width otherwise,
				// scaled by 100 to match the measurements.
				float temp = (rotate == 90 || rotate == 270) ? h1 * 100 : w1 * 100;
				//当前行已经超出框范围则换行，但单个字符就超出了rect时不换行
				if (textSum > temp && temp > nTextWidth)
				{
					textLines.add(text.substring(iStart, i)); //range: [iStart,i-1]
					iStart = i;
					textSum = 0;
					i--;
				}
				else
				{
					//最后一个字符，添加最后一行
					if (i == (sLength - 1))
					{
						textLines.add(text.substring(iStart, i + 1));
					}
				}
			}
		}
		// Sets the field to the last row's width in view pixels, which is 0 after a trailing
		// break.
		textWidth = measureWidth(v, textSum) / 100;
		return textLines;
	}

	public void refresh()
	{
		lines.clear();
		lineCount = 0;
		textWidth = 0;
		//font 
		applyFont(textPaint, fontName);
		textPaint.setTextSize(measureWidth(view, fontSize));
		textPaint.setColor(textColor);
		textPaint.setAlpha(textAlpha);
		lineHeight = measureLineHeight(view, fontName, fontSize);
		// Number of whole rows that fit in the box; draw paints at most one more than this.
		maxLines = (int) (boxHeight / lineHeight);
		// Margin of the blink redraw area: five line heights.
		caretPadding = 5 * (int) lineHeight;
		if (text != null && !text.equals("")) // 当前编辑的位置已经有文字输入了
		{
			// lines is rewrapped only for non-empty text; for empty text it stays cleared.
			lines = wrapText(view, new RectF(0, 0, boxWidth, boxHeight), text, fontName, fontSize);
		}
		// Runs before lineCount is set, but it reads lines, which is already up to date.
		updatePageOffset();

		if (text != null && !text.equals(""))
		{
			lineCount = lines.size(); // 获得行数。注意，文字改变很重要，因为行数改变，宽高都会改变

			// 每次添加文字，光标移动，或者每次事件点击出，光标重新定位..
			locateCaret(view, lines, fontName, fontSize);

			// This local value is the widest row and goes only to the listener; the field
			// textWidth keeps the last row's width for the caret fallback in draw.
			float textWidth = measureLinesWidth(view, lines, fontName, fontSize);
			caretListener.onTextHeight(lineHeight * lineCount);
			caretListener.onTextWidth(textWidth);

			PointF pa = new PointF(originX, originY);
			app.getReaderManager().getDocumentView().pagePointToDisplay(view.getPageIndex(), pa);
			// Away from the last page and rotation 1, extraOffset is left out of availableHeight.
			if (view.getPageIndex() != app.getReaderManager().getDocumentView().getDocument().getPageCount() - 1 && app.getReaderManager().getDocumentView().getState().rotation != 1)
			{
				availableWidth = app.getUtils().getScreenWidth() - pa.x;
				availableHeight = app.getUtils().getScreenHeight() - pa.y;
			}
			else
			{
				availableWidth = app.getUtils().getScreenWidth() - pa.x;
				availableHeight = app.getUtils().getScreenHeight() - pa.y + extraOffset;
			}

			if (!text.equals(lastText))//文字改变时才滚动
			{
				scrollHorizontally(textWidth);
				scrollVertically(textWidth);
			}
		}
	}

	public void setBoxSize(float boxWidth, float boxHeight)
	{
		this.boxWidth = boxWidth;
		this.boxHeight = boxHeight;
	}

	public void setCaretIndex(int index)
	{
		// Used only by a refresh in which caretLocated is true and the text differs from lastText.
		caretIndex = index;
	}

	public void setTextStyle(int textColor, int textAlpha)
	{
		this.textColor = textColor;
		this.textAlpha = textAlpha;
	}

	public void draw(Canvas canvas)
	{
		if (text != null && !text.equals("")) // 当前编辑的位置已经有文字输入了
		{
			// Recording lastText here makes later refreshes skip scrolling and caret repositioning
			// until the text changes again.
			lastText = text;
			if (enabled && caretVisible)
			{
				if (caretX == 0 && caretY == 0)// 没有记录光标位置，默认画在最后一行
					canvas.drawLine(originX + textWidth, originY + lineHeight * (lineCount - 1), originX + textWidth, originY + lineHeight * lineCount, caretPaint);
				else
					canvas.drawLine(caretX, caretY, caretX, caretY + lineHeight, caretPaint);
			}

			float fTextY = 0f;
			// Rows are placed by their absolute index j. firstLine is never assigned in this
			// class, so drawing starts at row 0.
			for (int j = firstLine, k = 0; j < lineCount && k <= maxLines; j++, k++)
			{
				// Centers the glyph box in the row: the row middle minus half of ascent + descent.
				// For a 40 px row with ascent -30 and descent 8, y = top + 20 + 11.
				fTextY = originY + j * lineHeight + lineHeight / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;
				String temp = lines.get(j);
				if (temp.length() > 0)
				{
					char c = temp.charAt(temp.length() - 1);
					// Only a trailing '\n' is removed before drawing; a row ending in '\r' keeps
					// it.
					if (c == '\n')
					{
						StringBuffer str = new StringBuffer(temp);
						str.deleteCharAt(str.length() - 1);
						temp = str.toString();
					}
				}
				canvas.drawText(temp, originX, fTextY, textPaint);
			}
		}
		else // 编辑框是空的，只画光标
		{
			if (enabled && caretVisible)
				canvas.drawLine(originX + textWidth, originY + lineHeight * lineCount, originX + textWidth, originY + lineHeight * (lineCount + 1), caretPaint);
		}
	}

	public void setOrigin(PointF pt)
	{
		this.originX = pt.x;
		this.originY = pt.y;
	}

	public void setCaretListener(CaretListener listener)
	{
		// Only the first listener is kept; later calls are ignored.
		if (caretListener == null)
		{
			caretListener = listener;
		}
	}

	public void adjustRectHeight(PageView v, String fontName, float fontSize, RectF rect, ArrayList<String> lines)
	{
		// Grows rect downward to fit every line at this font's line height; it never shrinks the
		// rect.
		float inputHeight = measureLineHeight(v, fontName, fontSize) * lines.size();
		if (inputHeight > rect.height()) // 文字总高度超出时，增大框的高度
		{
			rect.bottom = inputHeight + rect.top;
		}
	}

	public void setContent(PageView v, String content, boolean enabled)
	{
		// Only stores the values; layout and caret are recomputed on the next refresh.
		this.view = v;
		this.text = content;
		this.enabled = enabled;
	}

	/**
	 * @param textFont: "Courier","Helvetica","Times"
	 */
	public void setFont(String textFont, float textSize)
	{
		this.fontName = textFont;
		this.fontSize = textSize;
	}

	public float getLineHeight(PageView v, String fontName, float fontSize)
	{
		return measureLineHeight(v, fontName, fontSize);
	}

	public void resetCaretLocate()
	{
		// Makes the next refresh treat caretX/caretY as a tap point to resolve into an index.
		caretLocated = false;
	}

	public void setExtraOffset(int extraOffset)
	{
		this.extraOffset = extraOffset;
	}

	public void setCaretPoint(PointF point)
	{
		this.caretX = point.x;
		this.caretY = point.y;
	}

	public Handler getBlinkHandler()
	{
		// Created on first use and reused afterwards; it is not posted here.
		if (blinkHandler == null)
		{
			blinkHandler = new CaretBlinkHandler(this);
		}
		return blinkHandler;
	}

	public float getExtraOffset()
	{
		return extraOffset;
	}

}
