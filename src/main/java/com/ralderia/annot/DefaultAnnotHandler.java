package com.ralderia.annot;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.annot.ft.typewriter.TypewriterProperties;
import com.ralderia.annot.ink.InkProperties;
import com.ralderia.annot.line.LineProperties;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The handler DM_Page falls back to for a type with no handler of its own (a square, line or ink
 * of another reviewer): it adds, modifies and removes such annotations through the document
 * model. The file's appearance shows them; a touch never picks one.
 */
public class DefaultAnnotHandler implements AnnotHandler, AppModule {
	static final String TYPE = "Default";

	@Override
	public boolean loadModule() {
		AppHub.getInstance().getReaderManager().getAnnotManager().registerAnnotHandler(this);
		return true;
	}

	@Override
	public String getName() {
		return TYPE;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public boolean canHandle(DM_Annot annot) {
		return true;
	}

	@Override
	public boolean hitTest(DM_Annot annot, PointF point) {
		return false;
	}

	@Override
	public boolean onTouchAnnot(PageView pageView, MotionEvent event, int action, PointF pointF, DM_Annot annot) {
		return false;
	}

	@Override
	public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
	}

	@Override
	public void setAnnot(DM_Annot annot, boolean flag) {
	}

	@Override
	public void refreshAnnot(DM_Annot annot, boolean flag) {
	}

	@Override
	public void addAnnot(int pageIndex, AnnotProperties properties, boolean repaint, AnnotResultCallback callback) {
		DM_Annot annot = new DM_Annot(null, properties.getType());
		annot.setProperties(properties);
		send(DM_Event.OP_CREATE, pageIndex, annot, properties, callback);
	}

	@Override
	public void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean repaint, AnnotResultCallback callback) {
		send(DM_Event.OP_MODIFY, annot.getPage().getPageIndex(), annot, properties, callback);
	}

	@Override
	public void removeAnnot(DM_Annot annot, boolean repaint, AnnotResultCallback callback) {
		send(DM_Event.OP_DELETE, annot.getPage().getPageIndex(), annot, null, callback);
	}

	/**
	 * Sends op for annot to the document model with the values it takes (none for a removal); once
	 * done, the document is marked modified (before the page's listeners hear of the change), the
	 * page takes the change and the view is redrawn.
	 */
	private void send(final int op, int pageIndex, final DM_Annot annot, final AnnotProperties properties, final AnnotResultCallback callback) {
		DM_Event event = new DM_Event(op);
		event.mPageIndex = pageIndex;
		event.mNM = annot.getNM();
		if (properties != null) {
			event.mUndoItem = new DM_UndoItem() {
				public boolean undo() { return false; }
				public boolean redo() { return false; }
				public boolean redoForOOM() { return false; }
				public String getDescription() { return annot.getType(); }
			};
			event.mUndoItem.setCurrentValue(properties);
			// an ink's strokes stay apart, one point list each
			ArrayList<Object> points = new ArrayList<Object>();
			HashMap<String, Object> entries = new HashMap<String, Object>();
			// a line's end styles and caption stand in its LE and Cap
			if (properties instanceof LineProperties) {
				LineProperties line = (LineProperties) properties;
				points.addAll(line.getPoints());
				if (line.getLineEndings().get(0) != null && line.getLineEndings().get(1) != null)
					entries.put("LE", line.getLineEndings().toArray(new String[0]));
				if (line.isCaptionEnabled())
					entries.put("Cap", true);
			}
			if (properties instanceof InkProperties)
				points.addAll(((InkProperties) properties).getInkPaths());
			event.mUndoItem.mDatas.setValue(DM_Annot.DATA_POINTS, points);
			event.mUndoItem.mDatas.setValue(DM_Annot.DATA_ENTRIES, entries);
			// a typewriter is a FreeText whose font, size and colour stand in its DA
			if (properties instanceof TypewriterProperties) {
				TypewriterProperties text = (TypewriterProperties) properties;
				int c = text.getColor();
				entries.put("DA", "/" + text.getFontName() + " " + text.getFontSize() + " Tf " + (c & 0xFF) / 255f + " "
						+ ((c >> 8) & 0xFF) / 255f + " " + ((c >> 16) & 0xFF) / 255f + " rg");
				event.mUndoItem.mType = "FreeText";
			}
		}
		final DM_Document document = AppHub.getInstance().getReaderManager().getDocumentView().getDocument();
		document.handleJniEvent(DM_Document.HANDLER_ANNOT, annot.getType(), event, new AnnotResultCallback() {
			@Override
			public void onResult(DM_Event e, boolean success, DM_Page page) {
				if (success) {
					document.setModified(true);
					if (op == DM_Event.OP_CREATE) {
						annot.setNM(e.mNM);
						page.addAnnot(annot);
					} else if (op == DM_Event.OP_MODIFY) {
						annot.setProperties(properties);
						page.annotModified(annot);
					} else {
						page.removeAnnot(annot);
					}
					AppHub.getInstance().getReaderManager().getDocumentView().refresh();
				}
				if (callback != null)
					callback.onResult(e, success, page);
			}
		});
	}
}
