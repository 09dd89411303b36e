package com.ralderia.annot.text;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Undo entry for an added note (a "Text" annotation with an icon). Redo adds the note with its
 * icon through the engine, undo deletes it by NM; the page's list of annotations follows.
 */
class TA_AddUndoItem extends DM_UndoItem {
	private static final long serialVersionUID = 1L;
	/** Icon type, one of TextAnnotIcons.TA_ANNOTICON_*. */
	public int mIcon;

	public TA_AddUndoItem() {
		mType = "Text";
		mOpType = DM_Event.OP_CREATE;
	}

	/**
	 * Sends the event to the engine at once and tells whether it was carried out; the page's list
	 * gains or loses the note as the engine did, and its area is drawn again.
	 */
	private boolean send(DM_Event event) {
		final boolean[] done = new boolean[1];
		AppHub.getInstance().getReaderManager().getDocViewer().getDocument().setModified(true);
		AppHub.getInstance().getReaderManager().getDocViewer().getDocument().handleJniEventForOOM(2, "Text", event,
				new AnnotResultCallback() {
					@Override
					public void onResult(DM_Event e, boolean success, DM_Page page) {
						done[0] = success;
						if (success && page != null) {
							DM_Annot annot = page.getAnnot(e.mNM);
							if (e.mType == DM_Event.OP_DELETE && annot != null) {
								page.removeAnnot(annot);
							} else if (e.mType != DM_Event.OP_DELETE && annot == null) {
								annot = new DM_Annot(page, "Text");
								annot.ndkSetGeneralInfo("Text", mBBox, (mOpacity << 24) | mColor, mLineWidth, mFlags, mSubject, e.mNM,
										mAuthor, mCreationDate, mModifiedDate, mContents, mIntent, mBorderStyle, mDashes, mReplyTo, mReplyType);
								annot.getDatas().setValue(DM_Annot.DATA_ICON, mDatas.getValue(DM_Annot.DATA_ICON));
								page.addAnnot(annot);
							}
							NoteTool.refresh(mPageIndex, mBBox);
						}
					}
				});
		return done[0];
	}

	@Override
	public boolean redo() {
		mDatas.setValue(DM_Annot.DATA_ICON, TextAnnotIcons.iconTypeName(mIcon));
		TA_AddAnnotEvent event = new TA_AddAnnotEvent(this);
		event.mPageIndex = mPageIndex;
		boolean ok = send(event);
		mNM = event.mNM;
		return ok;
	}

	@Override
	public boolean undo() {
		DM_Event event = new DM_Event(DM_Event.OP_DELETE);
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		return send(event);
	}

	@Override
	public boolean redoForOOM() {
		return redo();
	}

	@Override
	public String getDescription() {
		return null;
	}
}
