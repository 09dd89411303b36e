/*
 * Wraps a TMA_DeleteUndoItem as an event of type 3, copying its page index.
 */
package com.Zaltero.annot.textmarkup;

class TMA_DeleteEvent extends TMA_Event
{
	public TMA_DeleteEvent(TMA_DeleteUndoItem undoItem)
    {
        super();
        this.mType = 3;
        this.mPageIndex = undoItem.mPageIndex;
        this.mUndoItem = undoItem;
    }
}
