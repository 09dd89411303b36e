/*
 * Carries one document change: a type code such as OP_CREATE through OP_INSERT, the page it
 * targets, an NM, a parameter bag and an optional undo item. Every query method here answers false
 * or null.
 */
package com.ralderia.doc.model;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.DocSettings;

public class DM_Event {
	public static final int OP_CREATE = 101;
	public static final int OP_DELETE = 102;
	public static final int OP_MODIFY = 103;
	public static final int OP_INSERT = 104;
	public int mType;
	public int mPageIndex;
	public String mNM;
	public AppParams mDatas; 
	public DM_UndoItem mUndoItem;
	public boolean mUseOldValue;
	public int mTag;
	
	public DM_Event(){
		// Starts at -1 instead of Java's default 0, so an unset page index differs from page 0.
		mPageIndex = -1;
		mDatas = new AppParams();
	}
	
	public DM_Event(int type){
		mPageIndex = -1;
		mType = type;
		mDatas = new AppParams();
	}
	
	public boolean isModifySecurity(){
		return false;
	}
	
	public boolean isModifyDocument(){
		return false;
	}
	
	public boolean isRestoreForOOM(){
		return false;
	}
	
	public DocSettings reloadFileDescriptor(){
		return null;
	}
}
