/*
 * Event handed to the document for link jumps and highlighting. Its getters read the destination
 * page, x, y and URI from mDatas by the DEST_ keys, so each key must hold the matching type or the
 * cast fails.
 */
package com.ralderia.annot.link;

import com.ralderia.doc.model.DM_Event;

class LA_Event extends DM_Event
{
	public static final int OP_JUMP = 201;
	public static final int OP_HIGHLIGHT = 202;
	
	public static final int DEST_PAGE = 1;
	public static final int DEST_X = 2;
	public static final int DEST_Y = 3;
	public static final int DEST_URI = 4;
	
	public int getDestPage()
	{
		return (Integer) mDatas.getValue(DEST_PAGE); 
	}
	
	public float getDestX()
	{
		return (Float) mDatas.getValue(DEST_X);
	}
	
	public float getDestY()
	{
		return (Float) mDatas.getValue(DEST_Y);
	}
	
	public String getDestUri()
	{
		return (String) mDatas.getValue(DEST_URI);
	}
}
