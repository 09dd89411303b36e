/*
 * Base class of the polygon undo items. On top of the common fields of DM_UndoItem it keeps the
 * old vertex list in mOldDatas and the new one in mDatas, both under PLG_Annot.DATA_VERTICES. Each
 * setOldValue and setCurrentValue overload first lets the base class take the common fields, then
 * stores the vertex list passed through VertexHelper.copyVertices. PLG_Annot.setProperties reads
 * these lists back for undo and redo.
 */
package com.ralderia.annot.polygon;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

abstract class PLG_UndoItem extends DM_UndoItem {

	private static final long serialVersionUID = 1L;

	/**
	 * The handler that performs the actual modify, add or delete when the item is replayed.
	 */
	protected PolygonAnnotHandler mAnnotHandler;

	public PLG_UndoItem(PolygonAnnotHandler handler) {
		mAnnotHandler = handler;
	}

	@Override
	public String getDescription() {
		return "Polygon";
	}

	public ArrayList<PointF> getOldVertices() {
		return (ArrayList<PointF>) mOldDatas.getValue(PLG_Annot.DATA_VERTICES);
	}

	public ArrayList<PointF> getVertices() {
		return (ArrayList<PointF>) mDatas.getValue(PLG_Annot.DATA_VERTICES);
	}

	/**
	 * newAnnot must be a PLG_Annot, or the cast throws ClassCastException.
	 */
	@Override
	public void setCurrentValue(DM_Annot newAnnot) {
		super.setCurrentValue(newAnnot);
		setVertices(VertexHelper.copyVertices(((PLG_Annot) newAnnot)
				.getVertices()));
	}

	/**
	 * newProperties must also implement PolygonAnnotData.
	 */
	@Override
	public void setCurrentValue(AnnotProperties newProperties) {
		super.setCurrentValue(newProperties);
		setVertices(VertexHelper.copyVertices(((PolygonAnnotData) newProperties)
				.getVertices()));
	}

	/**
	 * oldAnnot must be a PLG_Annot, and its vertices become the values that undo restores.
	 */
	@Override
	public void setOldValue(DM_Annot oldAnnot) {
		super.setOldValue(oldAnnot);
		setOldVertices(VertexHelper.copyVertices(((PLG_Annot) oldAnnot)
				.getVertices()));
	}

	@Override
	public void setOldValue(AnnotProperties oldProperties) {
		super.setOldValue(oldProperties);
		setOldVertices(VertexHelper.copyVertices(((PolygonAnnotData) oldProperties)
				.getVertices()));
	}
	
	protected void setOldVertices(ArrayList<PointF> vertices) {
		mOldDatas.setValue(PLG_Annot.DATA_VERTICES, vertices);
	}
	
	protected void setVertices(ArrayList<PointF> vertices) {
		mDatas.setValue(PLG_Annot.DATA_VERTICES, vertices);
	}	
}
