/*
 * Callbacks through which TypewriterEditor reports the caret index, the caret position and the
 * text height and width to its owner.
 */
package com.ralderia.annot.ft.geometry;

public interface CaretListener
{
    void onCaretIndexChanged(int caretIndex);

    void onCaretMoved(float x, float y);

    void onTextHeight(float height);

    void onTextWidth(float width);
}
