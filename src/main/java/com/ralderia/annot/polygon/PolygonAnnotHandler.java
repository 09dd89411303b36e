/*
 * Creates, edits and deletes polygon annotations. Each change becomes an undo item for create,
 * modify or delete, which is carried in a DM_Event to the base class's addAnnot, modifyAnnot or
 * removeAnnot. A small callback adapts the result to the caller's AnnotResultCallback. The undo
 * items call back into performModify, performDelete and addAnnot to replay. A matrix transform
 * goes through transformPath, which updates the box and vertices of the annotation and sets dirty;
 * refreshAnnot then writes the change back against backupAnnot as one modify. When a polygon
 * becomes current, onAnnotSet shows the property bar with items chosen by updatePropertyItems.
 */
package com.ralderia.annot.polygon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.common.ResultListener;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.BaseAnnotHandler;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;
import com.ralderia.doc.model.StyleSettings;
import com.ralderia.view.propertybar.OnItemClickListener;

import java.util.ArrayList;

class PolygonAnnotHandler extends BaseAnnotHandler {

	/**
	 * Item ids for the property bar, rebuilt each time a polygon is selected. PropertyBarListener
	 * handles 2, 3, 4 and 6.
	 */
	protected ArrayList<Integer> propertyItems;
	
	/**
	 * The style settings that getStyleSettings returns.
	 */
	protected PolygonStyleSettings propertyBar2;
	
	protected VertexHelper vertexHelper;
	
	protected PolygonAnnotHandler() {
		super("Polygon");
		propertyItems = new ArrayList<Integer>();
		propertyBar2 = new PolygonStyleSettings();
		vertexHelper = new VertexHelper();
	}

	/**
	 * Polygons read from the file are PLG_Annot, with their vertices under DATA_VERTICES.
	 */
	@Override
	public DM_Annot newAnnot(DM_Page page, String type) {
		return new PLG_Annot(page);
	}

	protected PLG_Annot createAnnot(int pageIndex, DM_RectF rect, int color, int opacity, float lineWidth, ArrayList<PointF> vertices,
			boolean pop, ResultListener<DM_Page, DM_Annot, Void> listener) {
		PLG_Annot annot = null;
		// A polygon needs at least 3 vertices. With two points, for example, the listener gets
		// onResult(false, null, null, null), nothing is added and null is returned. listener must
		// not be null on this path.
		if (vertices.size() < 3) {
			listener.onResult(false, null, null, null);
		} else {
			// No page is attached yet, because pageIndex goes to addAnnot separately.
			annot = PLG_Annot.create(docView.getDocument(), null, rect, color,
					opacity, lineWidth, vertices);
			// Flag value 4 is set on every polygon created through this method.
			annot.setFlags(4);
			addAnnot(pageIndex, annot, pop, listener);
		}
		return annot;
	}

	@Override
	protected ArrayList<Path> createPaths(PageView pageView, DM_Annot plg) {
		Path path = vertexHelper.createPath(pageView, (PLG_Annot) plg);
		ArrayList<Path> paths = new ArrayList<Path>();
		paths.add(path);
		return paths;
	}

    protected void addAnnot(int pageIndex, PLG_Annot annot, boolean pop, 
    		ResultListener<DM_Page, DM_Annot, Void> listener) {
		// The create item is filled from the finished annotation, so its current values include
		// the vertices. PLG_DeleteUndoItem.undo also comes through here to restore a polygon.
		DM_UndoItem undoItem = new PLG_CreateUndoItem(this);
		undoItem.mPageIndex = pageIndex;
		undoItem.setCurrentValue(annot);
		
		DM_Event event = new DM_Event(DM_Event.OP_CREATE);
		event.mPageIndex = pageIndex;
		event.mUndoItem = undoItem;
		// false means the item's new values apply, the same meaning performModify gives to its
		// undo flag.
		event.mUseOldValue = false;
		
		addAnnot(pageIndex, annot, event, pop, listener);
	}
	
	@Override
	public void onAnnotEvent(int pageIndex, AnnotProperties properties,
			boolean pop, AnnotResultCallback callback) {
		// properties must implement PolygonAnnotData. The same 3-vertex minimum applies, but here
		// a null callback is allowed.
		ArrayList<PointF> vertices = ((PolygonAnnotData)properties).getVertices();
		if (vertices.size() < 3) {
			if (callback != null)
				callback.onResult(null, false, null);
		} else {
			// The annotation starts without a page and takes its fields from properties, including
			// the vertices only when their modified bit is set.
			PLG_Annot annot = new PLG_Annot(null);
			annot.setProperties(properties);
			addAnnot(pageIndex, annot, pop, new AddAnnotCallback(this, callback));		
		}
	}

	/**
	 * Records the old state from oldAnnot and the new state from annot, stamps the current date,
	 * then applies the new values. annot must already be on a page for its index to be read.
	 */
	protected void modifyAnnot(DM_Annot annot, DM_Annot oldAnnot, boolean refresh, boolean addUndo, AnnotResultCallback callback) {
		DM_UndoItem undoItem = new PLG_ModifyUndoItem(this);
		undoItem.mPageIndex = annot.getPage().getPageIndex();
		undoItem.setOldValue(oldAnnot);
		undoItem.setCurrentValue(annot);
		undoItem.mModifiedDate = RectConverter.getCurrentDate();
		
		performModify(undoItem, false, refresh, addUndo, callback);
	}

	@Override
	public void onAnnotResult(DM_Annot oldAnnot,
			AnnotProperties properties, boolean pop, AnnotResultCallback callback) {
		// Here the new values come from the property set and the old ones from oldAnnot, and pop
		// is passed on as addUndo.
		DM_UndoItem undoItem = new PLG_ModifyUndoItem(this);
		undoItem.mPageIndex = properties.getPageIndex();
		undoItem.setCurrentValue(properties);
		undoItem.setOldValue(oldAnnot);
		
		performModify(undoItem, false, true, pop, callback);
	}

	@Override
	public void setAnnot(DM_Annot newAnnot, boolean requestRaw) {
		color = RectConverter.convertColor(newAnnot.getColor());
		// The handler and the bar keep opacity in percent, the annotation 0 to 255.
		opacity = RectConverter.toPercentOpacity(newAnnot.getOpacity());
		lineWidth = newAnnot.getLineWidth();
		super.setAnnot(newAnnot, requestRaw);
	}

	@Override
	public void deleteAnnot(DM_Annot annot, boolean pop, AnnotResultCallback callback) {
		// The NM and page index go on the item so the delete event can find the annotation.
		// setOldValue stores its full state, vertices included, which PLG_DeleteUndoItem.undo uses
		// to rebuild it.
		DM_UndoItem undoItem = new PLG_DeleteUndoItem(this);
		undoItem.mPageIndex = annot.getPage().getPageIndex();
		undoItem.mNM = annot.getNM();
		undoItem.setOldValue(annot);
		
		performDelete(undoItem, pop, callback);
	}
	
	/**
	 * Also called by PLG_DeleteUndoItem.redo, with pop false and no callback.
	 */
	protected void performDelete(DM_UndoItem undoItem, boolean pop, AnnotResultCallback callback) {
		DM_Event event = new DM_Event(DM_Event.OP_DELETE);
		event.mPageIndex = undoItem.mPageIndex;
		event.mNM = undoItem.mNM;
		// The item goes with the event: the remove callback records it for undo.
		event.mUndoItem = undoItem;
		
		removeAnnot(event, pop, new DeleteAnnotCallback(this, callback));
	}

	/**
	 * undo true sets mUseOldValue, so the item's old values are applied instead of the new.
	 * PLG_ModifyUndoItem passes true when undoing and false when redoing.
	 */
	protected void performModify(DM_UndoItem undoItem, boolean undo, boolean refresh, boolean addUndo, AnnotResultCallback callback) {
		DM_Event event = new DM_Event(DM_Event.OP_MODIFY);
		event.mPageIndex = undoItem.mPageIndex;
		event.mNM = undoItem.mNM;
		event.mUndoItem = undoItem;
		event.mUseOldValue = undo;
		
		modifyAnnot(event, refresh, addUndo, new ModifyAnnotCallback(this, callback));
	}
	
	@Override
	protected void transformPath(PageView pageView, DM_Annot oldAnnot, Matrix m) {
		// The box is mapped by m, converted back to PDF space with toPdfRect and stored. The
		// vertices are then transformed by the same matrix.
		RectF oldRect = getViewBBox(pageView, oldAnnot);
		m.mapRect(oldRect);
		pageView.toPdfRect(oldRect);
		oldAnnot.setBBox(RectConverter.toDmRect(oldRect));
		VertexHelper.transformVertices(pageView, ((PLG_Annot) oldAnnot).getVertices(), m);
		// Tells refreshAnnot that the annotation has been transformed and must be written back.
		dirty = true;
	}
	
	@Override
	protected StyleSettings getStyleSettings() {
		return propertyBar2;
	}

	@Override
	public void refreshAnnot(DM_Annot annot, boolean pop)
	{
		// With no transform, the base refresh is enough. After one, this.annot, not the annot
		// parameter, is saved as a modify against backupAnnot with addUndo true, and the bar is
		// dismissed.
		if (!dirty) {
			super.refreshAnnot(annot, pop);
		} else {
			// reset state again, if the current annot is not the selected one
			modifyAnnot(this.annot, backupAnnot, pop, true, new CurrentAnnotChecker(this));
			onStateChanged();
			refreshPropertyBar();
		}
	}

	@Override
	protected void resetState() {
		// Clears the selection and the dirty flag. CurrentAnnotChecker calls it once the selection
		// has moved on.
		backupAnnot = null;
		annot = null;
		dirty = false;
	}
	
	@Override
	protected void onAnnotSet() {
		// Reads the document's current annotation rather than the handler's field, and does
		// nothing unless it is a polygon.
		DM_Annot curAnnot = docView.getDocument().getCurrentAnnot();
		if (curAnnot != null && curAnnot.getType().equals("Polygon")) {
			updatePropertyItems();
			propertyBar.setItems(propertyItems);
	    	// The box is converted from PDF space to page view space to document view space, so
	    	// the bar is shown at the polygon's position on screen.
	    	RectF rect = curAnnot.getBBox().toRectF();
			docView.convertPdfRectToPageViewRect(curAnnot.getPage().getPageIndex(), rect);
			docView.convertPageViewRectToDocViewRect(curAnnot.getPage().getPageIndex(), rect);
			propertyBar.show(rect);
			// The listener is attached here, and onStateChanged detaches it again.
			propertyBar.setListener(new PropertyBarListener(this));
		}
	}
	
	@Override
	protected void onStateChanged() {
		propertyBar.setListener((OnItemClickListener) null);
		propertyBar.dismiss();
	}
	
	@Override
	protected long getPropertyFlags() {
		return vertexHelper.getPropertyFlags();
	}
	
	protected void updatePropertyItems() {
		DM_Annot annot = docView.getDocument().getCurrentAnnot();
		if (annot == null)
			return;
		
		boolean readOnly = RectConverter.isReadOnly(docView.getDocument(), annot);
		propertyItems.clear();
		// Delete (2) and style (6) need an editable annotation in a document that allows adding
		// annotations, and reply (4) needs only the latter. For example, a read-only polygon in
		// such a document gets [3, 4].
		if (!readOnly && docView.getDocument().canAddAnnot()) {
			propertyItems.add(Integer.valueOf(2));
			propertyItems.add(Integer.valueOf(6));
		}
		propertyItems.add(Integer.valueOf(3));
		if (docView.getDocument().canAddAnnot())
			propertyItems.add(Integer.valueOf(4));
	}
}
