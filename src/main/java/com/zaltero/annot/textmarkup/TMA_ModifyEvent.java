/*
 * Wraps a TMA_ModifyUndoItem as an event of type 2, copying its page index.
 */
package com.Zaltero.annot.textmarkup;

class TMA_ModifyEvent extends TMA_Event
{
	public TMA_ModifyEvent(TMA_ModifyUndoItem undoItem)
    {
        super();
        this.mType = 2;
        this.mPageIndex = undoItem.mPageIndex;
        this.mUndoItem = undoItem;
    }
}
