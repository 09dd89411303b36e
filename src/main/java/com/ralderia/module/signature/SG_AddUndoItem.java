package com.ralderia.module.signature;

import android.graphics.Bitmap;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * A signature placed on a page (a "Stamp" annotation). place and redo have the engine add the
 * stamp and the page's list gain it; undo has the engine delete it by NM and the list lose it.
 */
class SG_AddUndoItem extends DM_UndoItem {
	private static final long serialVersionUID = 1L;
	/** The stamp's picture; not kept when the item is serialized. */
	transient Bitmap mSignature;

	SG_AddUndoItem(int pageIndex, Bitmap signature, DM_RectF rect) {
		mType = "Stamp";
		mOpType = DM_Event.OP_CREATE;
		mPageIndex = pageIndex;
		mSignature = signature;
		mBBox = rect;
		mFlags = 4;
	}

	private static DM_Document document() {
		return AppHub.getInstance().getReaderManager().getDocumentView().getDocument();
	}

	private void refresh() {
		AppHub.getInstance().getReaderManager().getDocumentView().refreshPdfRect(mPageIndex, mBBox, 2);
	}

	/** Has the engine add the stamp; once added the page's listeners hear of it, then next. */
	void place(final AnnotResultCallback next) {
		SG_Event event = new SG_Event(DM_Event.OP_CREATE);
		event.mPageIndex = mPageIndex;
		event.mDatas.setValue(1, mSignature);
		event.mDatas.setValue(2, mBBox);
		document().handleJniEvent(DM_Document.HANDLER_TOOL, SignAnnotHandler.NAME, event, new AnnotResultCallback() {
			@Override
			public void onResult(DM_Event e, boolean success, DM_Page page) {
				if (success && page != null) {
					mNM = e.mNM;
					DM_Annot stamp = new DM_Annot(page, mType);
					stamp.setNM(mNM);
					stamp.setBBox(new DM_RectF(mBBox));
					stamp.setFlags(mFlags);
					page.addAnnot(stamp);
					refresh();
				}
				if (next != null)
					next.onResult(e, success, page);
			}
		});
	}

	@Override
	public boolean redo() {
		place(null);
		return true;
	}

	@Override
	public boolean undo() {
		SG_Event event = new SG_Event(DM_Event.OP_DELETE);
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		document().handleJniEvent(DM_Document.HANDLER_ANNOT, mType, event, new AnnotResultCallback() {
			@Override
			public void onResult(DM_Event e, boolean success, DM_Page page) {
				DM_Annot stamp = page != null ? page.getAnnot(mNM) : null;
				if (success && stamp != null) {
					page.removeAnnot(stamp);
					refresh();
				}
			}
		});
		return true;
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
