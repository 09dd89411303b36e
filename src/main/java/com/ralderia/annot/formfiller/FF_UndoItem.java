/*
 * Base form-field undo item that holds a field type and a point; its undo and redo return false.
 */
package com.ralderia.annot.formfiller;

import android.graphics.PointF;

import com.ralderia.doc.model.DM_UndoItem;

public class FF_UndoItem extends DM_UndoItem{
	protected int mFieldType;
	protected PointF mPoint = new PointF();

	public FF_UndoItem(){
		// Slot 0 starts false, and FormFillerModifyCallback records the item only once that slot
		// reads true.
		mDatas.setValue(0, false);
	}

	@Override
	public boolean undo() {
		return false;
	}

	@Override
	public boolean redo() {
		return false;
	}

	@Override
	public boolean redoForOOM() {
		return false;
	}

	@Override
	public String getDescription() {
		return null;
	}
	
	public void setFieldType(int mFieldType) {
		this.mFieldType = mFieldType;
	}
	
	public int getFieldType(){
		return mFieldType;
	}
	
	public PointF getPoint() {
		return mPoint;
	}
	
	public void setPoint (PointF mPoint){
		// Copies the coordinates, so the caller's PointF is not kept.
		this.mPoint.set(mPoint);
	}
}
