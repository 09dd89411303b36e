/*
 * Holds an event's ID, type, undo item and page and annotation indices; ICallback reports success
 * together with the event.
 */
package com.Zaltero.pdfviewer.pdf;

public class RM_Event {
	public int mID;
	public int mType;
	public RM_UndoItem mUndoItem;
	public int mPageIndex;
	public int mAnnotIndex;

	public boolean isModifyDocument()
	{
		return false;
	}

	public boolean isRestoreForOOM()
	{
		return false;
	}

	public static interface ICallback
	{
		public void result(boolean bSuccess, RM_Event event);
	}
}
