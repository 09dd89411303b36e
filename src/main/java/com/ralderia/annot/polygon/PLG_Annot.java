/*
 * Models a polygon annotation. The common fields live in DM_Annot, and the vertex list is kept in
 * mDatas under DATA_VERTICES. create builds a new polygon with a generated name, the document's
 * author and a modified date equal to its creation date. clone and the undo form of setProperties
 * pass vertices through VertexHelper.copyVertices. setVertices, and setProperties from properties,
 * store the given list without that call.
 */
package com.ralderia.annot.polygon;

import android.graphics.PointF;

import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

public class PLG_Annot extends DM_Annot {

	/**
	 * PLG_UndoItem uses the same key to store its old and new vertex lists.
	 */
	protected static final int DATA_VERTICES = 1;

	protected PLG_Annot(DM_Page page) {
		super(page, "Polygon");
	}
	
	/**
	 * page may be null, as createAnnot passes it, because the page index travels separately in the
	 * add path.
	 */
	protected static PLG_Annot create(DM_Document doc, DM_Page page, DM_RectF rect, int color,
			int opacity, float lineWidth, ArrayList<PointF> vertices) {
		PLG_Annot annot = new PLG_Annot(page);
		annot.setNM(RectConverter.generateName((String) null));
		annot.setBBox(rect);
		annot.setColor(color);
		annot.setOpacity(opacity);
		annot.setLineWidth(lineWidth);
		annot.setAuthor(RectConverter.getAuthorName(doc));
		annot.setCreationDate(RectConverter.getCurrentDate());
		annot.setModifiedDate(annot.getCreationDate());
		annot.setVertices(vertices);
		return annot;
	}
	
	@Override
	public DM_Annot clone() {
		PLG_Annot annot = new PLG_Annot(mPage);
		annot.ndkSetGeneralInfo(mType, mRect, mColor, mLineWidth, mFlags,
				mSubject, mNM, mAuthor, mCreationDate, mModifiedDate,
				mContents, mIntent, mBorderStyle, mDashes, mReplyTo,
				mReplyType);
		annot.setVertices(VertexHelper.copyVertices(getVertices()));
		return annot;
	}

	/**
	 * Unchecked cast of whatever was last stored under DATA_VERTICES.
	 */
	public ArrayList<PointF> getVertices() {
		return (ArrayList<PointF>) mDatas.getValue(DATA_VERTICES);
	}

	@Override
	public void setProperties(DM_UndoItem dataItem, boolean oldValue) {
		super.setProperties(dataItem, oldValue);
		// oldValue picks the pre-change vertices for undo, or the post-change ones for redo;
		// dataItem must be a PLG_UndoItem.
		// Copies, so that later moves of this annotation leave the item's vertices as they were.
		if (oldValue)
			setVertices(VertexHelper.copyVertices(((PLG_UndoItem) dataItem).getOldVertices()));
		else
			setVertices(VertexHelper.copyVertices(((PLG_UndoItem) dataItem).getVertices()));
	}

	@Override
	public void setProperties(AnnotProperties properties) {
		super.setProperties(properties);
		// bit set when the vertices were changed
		if ((properties.getModifiedFlags() & 0x200000000L) != 0L) {
			setVertices(((PolygonAnnotData)properties).getVertices());
		}
	}
	
	/**
	 * Used by create, clone and both setProperties overloads.
	 */
	protected void setVertices(ArrayList<PointF> vertices) {
		mDatas.setValue(DATA_VERTICES, vertices);
	}
}
