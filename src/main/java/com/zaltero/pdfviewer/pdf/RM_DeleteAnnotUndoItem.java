/*
 * Records an annotation deletion for undo. Plain undo and redo return false, while redoForOOM
 * sends a delete event with the stored page and annotation indices to the context's default
 * handler.
 */
package com.Zaltero.pdfviewer.pdf;

class RM_DeleteAnnotUndoItem extends RM_UndoItem
{
	private static final long serialVersionUID = 1L;
	
	public String getDescription() {
		return null;
	}
	
	public boolean redo(final RM_Context context) {
		return false;
	}
	
	public boolean redoForOOM(final RM_Context context) {
		RM_DeleteAnnotEvent event = new RM_DeleteAnnotEvent(this);
		event.mType = RM_Contants.JNI_EVENT_DELETE_ANNOT;
		event.mPageIndex = mPageIndex;
		event.mAnnotIndex = mAnnotIndex;
		
		// Handler type default and name DELETE_ANNOT select the deletion handler; with no callback
		// passed, this method returns true whatever the outcome.
		context.handleJniEvent(RM_Contants.HANDLER_TYPE_DEFAULT, RM_Contants.HANDLER_NAME_DELETE_ANNOT, event, null);
		return true;
	}
	
	public boolean undo(final RM_Context context) {
		return false;
	}
}
