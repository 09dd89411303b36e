/*
 * Wraps a TMA_AddUndoItem as an event of type 1, copying its page index.
 */
package com.Zaltero.annot.textmarkup;

class TMA_AddEvent extends TMA_Event
{
	public TMA_AddEvent(TMA_AddUndoItem undoItem)
    {
        super();
        this.mType = 1;
        this.mPageIndex = undoItem.mPageIndex;
        this.mUndoItem = undoItem;
    }
}
