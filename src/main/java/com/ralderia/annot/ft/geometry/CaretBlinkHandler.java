/*
 * Makes the editor's caret blink. Each run flips TypewriterEditor.caretVisible, asks the editor's
 * PageView to redraw a padded rectangle around the caret, and posts itself again after 500 ms. It
 * reads the editor's caret, origin, line and padding fields directly, so the redrawn area matches
 * where draw paints the caret. Blinking begins only once the runnable is first posted.
 */
package com.ralderia.annot.ft.geometry;

import android.graphics.RectF;
import android.os.Handler;

class CaretBlinkHandler extends Handler implements Runnable
{
	private static final long BLINK_INTERVAL = 500L;

	final TypewriterEditor editor;

	CaretBlinkHandler(TypewriterEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void run()
	{
		// The flag is toggled even when no view is set, so the visibility state keeps alternating.
		editor.caretVisible = !editor.caretVisible;
		if (editor.view != null)
		{
			// 光标周围需要重绘的区域
			RectF rect = new RectF();
			if (editor.text != null && !editor.text.equals(""))
			{
				if (editor.caretX == 0 && editor.caretY == 0)// 没有记录光标位置，默认在最后一行
				{
					// A caret at 0,0 counts as unplaced, as it does in draw, so the area covers
					// the end of the last line at originX + textWidth.
					rect.set(editor.originX - editor.caretPadding + editor.textWidth, editor.originY + editor.lineHeight * (editor.lineCount - 1) - editor.caretPadding, editor.originX + editor.textWidth + editor.caretPadding, editor.originY + editor.lineHeight * (editor.lineCount) + editor.caretPadding);
				}
				else
				{
					rect.set(editor.caretX - editor.caretPadding, editor.caretY - editor.caretPadding, editor.caretX + editor.caretPadding, editor.caretY + editor.lineHeight + editor.caretPadding);
				}
			}
			else
			// 编辑框是空的
			{
				// With no text, the area covers row lineCount, which is where draw paints the
				// caret for an empty box.
				rect.set(editor.originX - editor.caretPadding + editor.textWidth, editor.originY + editor.lineHeight * (editor.lineCount) - editor.caretPadding, editor.originX + editor.textWidth + editor.caretPadding, editor.originY + editor.lineHeight * (editor.lineCount + 1) + editor.caretPadding);
			}
			editor.view.refresh(rect);
		}
		// Reschedules unconditionally, so the blink continues until its callbacks are removed from
		// this handler.
		postDelayed(this, BLINK_INTERVAL);
	}

}
