/*
 * Holds the annots of one page and routes work on them. Adding, modifying and removing go through
 * the AnnotHandler registered for the annot's type, falling back to the "Default" handler, while
 * direct list changes are reported to the DocumentManager. Touch events go first to the document's
 * current annot, then to hit annots from the end of the list backward. Lookups by point, rect,
 * author and NM all scan the same list, and hit tests skip annots with flag bit 2 set. A
 * retain/release count decides whether the page is expired.
 */
package com.ralderia.doc.model;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.AppHub;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.PageView;
import com.ralderia.doc.manager.DocumentManager;

import java.util.ArrayList;
import java.util.Iterator;

public class DM_Page {
	private AppHub mApp;
	private DocumentManager mDocMananger;
	private DM_Document mDmDocument;
	private int mRefCount;
	private int mPageIndex;
	private DM_TextPage mTextPage;
	
	private ArrayList<DM_Annot> mAnnotList;
	
	protected boolean mIsAdPage;
	protected boolean mIsDamaged;
	protected int mRotate;
	
	/**
	 * The page starts marked damaged and with no references. The DocumentManager comes from the
	 * AppHub singleton, so the hub must already hold a reader manager when a page is built.
	 */
	public DM_Page(DM_Document document, int pageIndex){
		mApp = AppHub.getInstance();
		mDocMananger = (DocumentManager)mApp.getReaderManager().getDocManager();
		
		mDmDocument = document;
		mRefCount = 0;
		mPageIndex = pageIndex;
		mTextPage = new DM_TextPage();
		mAnnotList = new ArrayList<DM_Annot>();
		mIsDamaged = true;
	}
	
	/**
	 * Empties only the Java-side list, without notifying the DocumentManager, unlike
	 * removeAnnot(DM_Annot).
	 */
	protected void _removeAllAnnotsFromJava() {
		mAnnotList.clear();
	}
	
	/**
	 * Attaches an existing annot object by setting its back-reference, appending it so it is last
	 * in scan order, binding a handler and notifying the manager. If neither the type's handler
	 * nor the Default handler exists, the annot keeps whatever handler it already had.
	 */
	public void addAnnot(DM_Annot annot){
		annot.mPage = this;
		mAnnotList.add(annot);
		
		AnnotHandler handler = mApp.getReaderManager().getAnnotHandlerRegistry().getAnnotHandler(annot.getType());
		if (handler == null) {
			handler = mApp.getReaderManager().getAnnotHandlerRegistry().getAnnotHandler("Default");
		}
		if (handler != null) {
			annot.setAnnotHandler(handler);
		}
		mDocMananger.notifyAnnotAdded(this, annot);
	}
	
	/**
	 * Adds an annot to the page; if an annot with the same NM already exists, it is modified instead.
	 */
	public void addAnnot(AnnotProperties properties, boolean addUndo, AnnotResultCallback callback){
		DM_Annot annot = getAnnot(properties.getNM());
		if (annot != null) {
			modifyAnnot(annot, properties, addUndo, callback);
		} else {
			// No annot is created here: the handler receives the page index and takes over the
			// callback.
			AnnotHandler handler = mApp.getReaderManager().getAnnotHandlerRegistry().getAnnotHandler(properties.getType());
			if (handler == null) {
				handler = mApp.getReaderManager().getAnnotHandlerRegistry().getAnnotHandler("Default");
			}
			if (handler != null) {
				handler.addAnnot(mPageIndex, properties, addUndo, callback);
			} else {
				// With no handler at all, the callback reports failure with a null annot.
				if (callback != null) {
					callback.onResult(null, false, this);
				}
			}
		}
	}
	
	/**
	 * Only forwards a change notice and leaves the list untouched.
	 */
	public void annotModified(DM_Annot annot){
		mDocMananger.notifyAnnotModified(this, annot);
	}
	
	/**
	 * An out-of-range index, negative included, yields null instead of throwing.
	 */
	public DM_Annot getAnnot(int index){
		if (index >= 0 && index < mAnnotList.size()){
			return mAnnotList.get(index);
		}
		return null;
	}
	
	/**
	 * Linear scan that returns the first match, so a later annot with a duplicate NM is never
	 * found. equals is called on each annot's NM, while a null nm argument simply matches nothing.
	 */
	public DM_Annot getAnnot(String nm){
		DM_Annot annot = null;
		for (Iterator<DM_Annot> iter = mAnnotList.iterator(); iter.hasNext();) {
			annot = iter.next();
			if (annot.getNM().equals(nm)){
				return annot;
			}
		}
		return null;
	}
	
	public DM_Annot getAnnotAtPoint(PointF point){
		DM_Annot annot = null;
		// Walks backward so that when annots overlap, the most recently appended one wins.
		for (int i = mAnnotList.size() - 1; i >= 0; i--) {
			annot = mAnnotList.get(i);
			// skip hidden annots
			if ((annot.getFlags() & 2) != 0) {
				continue;
			}
			// An annot without a handler can never be hit.
			AnnotHandler annotHandler = annot.getAnnotHandler();
			if (annotHandler != null && annotHandler.isHitAnnot(annot, point)) {
				return annot;
			}
		}
		return null;
	}
	
	public int getAnnotCount(){
		return mAnnotList.size();
	}
	
	public int getAnnotIndex(DM_Annot annot){
		return mAnnotList.indexOf(annot);
	}
	
	/**
	 * Unlike getAnnotAtPoint, this collects every visible hit in list order, so the last element
	 * is the topmost one.
	 */
	public ArrayList<DM_Annot> getAnnotsAtPoint(PointF point){
		DM_Annot annot = null;
		ArrayList<DM_Annot> annots = new ArrayList<DM_Annot>(4);
		for (Iterator<DM_Annot> iterator = mAnnotList.iterator(); iterator.hasNext();) {
			annot = iterator.next();
			if ((annot.getFlags() & 2) != 0) {
				continue;
			}
			AnnotHandler annotHandler = annot.getAnnotHandler();
			if (annotHandler != null && annotHandler.isHitAnnot(annot, point)) {
				annots.add(annot);
			}
		}
		return annots;
	}
	
	public ArrayList<DM_Annot> getAnnotsAtPoint(PointF point, String type){
		DM_Annot annot = null;
		ArrayList<DM_Annot> annots = new ArrayList<DM_Annot>(4);
		for (Iterator<DM_Annot> iterator = mAnnotList.iterator(); iterator.hasNext();) {
			annot = iterator.next();
			if ((annot.getFlags() & 2) != 0) {
				continue;
			}
			AnnotHandler annotHandler = annot.getAnnotHandler();
			if (annotHandler != null && annotHandler.isHitAnnot(annot, point)) {
				// The type filter runs after the hit test and needs an exact, case-sensitive
				// match.
				if (annot.getType().equals(type)){
					annots.add(annot);
				}
			}
		}
		return annots;
	}
	
	/**
	 * Matches on the author field and includes hidden annots, since no flag check is made here.
	 */
	public ArrayList<DM_Annot> getAnnotsByTitle(String title){
		DM_Annot annot = null;
		ArrayList<DM_Annot> annots = new ArrayList<DM_Annot>();
		for (Iterator<DM_Annot> iterator = mAnnotList.iterator(); iterator.hasNext();) {
			annot = iterator.next();
			if (annot.getAuthor().equals(title)){
				annots.add(annot);
			}
		}
		return annots;
	}
	
	public ArrayList<DM_Annot> getAnnotsInteractRect(DM_RectF range, String type){
		DM_Annot annot = null;
		ArrayList<DM_Annot> annots = new ArrayList<DM_Annot>(4);
		for (Iterator<DM_Annot> iterator = mAnnotList.iterator(); iterator.hasNext();) {
			annot = iterator.next();
			if ((annot.getFlags() & 2) != 0) {
				continue;
			}
			AnnotHandler annotHandler = annot.getAnnotHandler();
			// Uses the handler's bounding box, so an annot counts if its box overlaps range at
			// all.
			if (annotHandler != null && annotHandler.getAnnotBBox(annot).intersects(range)) {
				if (annot.getType().equals(type)){
					annots.add(annot);
				}
			}
		}
		return annots;
	}
	
	public DM_Document getDocument(){
		return mDmDocument;
	}
	
	public int getPageIndex(){
		return mPageIndex;
	}
	
	public int getRefCount(){
		return mRefCount;
	}
	
	public int getRotate(){
		return mRotate;
	}
	
	public DM_TextPage getTextPage() {
		return mTextPage;
	}
	
	public boolean isAdPage(){
		return mIsAdPage;
	}
	
	public boolean isDamaged(){
		return mIsDamaged;
	}
	
	/**
	 * True once release calls have caught up with retain calls, and also for a fresh page that was
	 * never retained.
	 */
	public boolean isExpiried(){
		return mRefCount <= 0;
	}
	
	public void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean addUndo, AnnotResultCallback callback){
		// Equal non-null modified dates mean the properties bring nothing new, so the callback
		// reports success at once with a null annot and no handler is called. If either date is
		// null, the modification always goes ahead.
		if (annot.getModifiedDate() != null && properties.getModifiedDate() != null && 
				annot.getModifiedDate().equals(properties.getModifiedDate())) {
			if (callback != null) {
				callback.onResult(null, true, this);
			}
			return;
		}
		
		if (annot.getAnnotHandler() != null) {
			annot.getAnnotHandler().modifyAnnot(annot, properties, addUndo, callback);
		} else {
			if (callback != null) {
				callback.onResult(null, false, this);
			}
		}
	}
	
	/**
	 * Acts as an upsert by NM: a missing annot is added, and addAnnot looks up the NM again.
	 */
	public void modifyAnnot(String guid, AnnotProperties properties, boolean addUndo, AnnotResultCallback callback){
		DM_Annot annot = getAnnot(guid);
		if (annot == null) {
			addAnnot(properties, addUndo, callback);
		} else {
			modifyAnnot(annot, properties, addUndo, callback);
		}
	}
	
	/**
	 * Appends without binding a handler or notifying, so onLoaded must run afterwards for these
	 * annots to get handlers.
	 */
	protected void ndkAddAnnot(DM_Annot annot){
		mAnnotList.add(annot);
	}
	
	/**
	 * Resets both the text page info and the annot list, again without notifications.
	 */
	protected void ndkClearInfo(){
		mTextPage.ndkClearInfo();
		mAnnotList.clear();		
	}
	
	protected DM_TextPage ndkGetTextPage() {
		return getTextPage();
	}
	
	/**
	 * Rebinds every annot's handler. Unlike addAnnot, this passes whatever the registry returns
	 * for "Default", null included.
	 */
	public void onLoaded(){
		for (Iterator<DM_Annot> iter = mAnnotList.iterator(); iter.hasNext();) {
			DM_Annot annot = iter.next();
			AnnotHandler handler = mApp.getReaderManager().getAnnotHandlerRegistry().getAnnotHandler(annot.getType());
			if (handler != null) {
				annot.setAnnotHandler(handler);
			} else {
				annot.setAnnotHandler(mApp.getReaderManager().getAnnotHandlerRegistry().getAnnotHandler("Default"));
			}
		}
	}
	
	/**
	 * Returns true when some handler consumed the event. eventType is not always a MotionEvent
	 * action: 100, OP_CREATE and OP_DELETE come through the same switch.
	 */
	public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, int eventType, PointF pointF) {
		DM_Annot annot = null;
		AnnotHandler handler = null;
		
		switch (eventType){
		case MotionEvent.ACTION_DOWN:
			// The current annot gets the first chance at a down event, before any hit testing.
			annot = mDmDocument.getCurrentAnnot();
			if (annot != null) {
				if (annot.getAnnotHandler().onTouchEvent(pageView, motionEvent, eventType, pointF, annot)) {
					return true;
				}
				
			}
			// Hit testing needs page coordinates, so a copy of the point is converted, and pointF
			// stays in view coordinates for the handlers.
			PointF pvPoint = new PointF(pointF.x, pointF.y);
			pageView.convertToPdfPoint(pvPoint);
			annot = getAnnotAtPoint(pvPoint);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case DM_Event.OP_DELETE:
			// Move, up, cancel and OP_DELETE events go only to the current annot, with no hit
			// testing.
			annot = mDmDocument.getCurrentAnnot();
			break;
		case 100:
		case DM_Event.OP_CREATE:
			{
				boolean hitHandle = false;
				annot = mDmDocument.getCurrentAnnot();
				if (annot != null) {
					if (annot.getAnnotHandler().onTouchEvent(pageView, motionEvent, eventType, pointF, annot)) {
						return true;
					}
					// If the current annot's handler declined the event but cleared the selection,
					// the event still counts as handled at the end, even when no other annot takes
					// it.
					if (mDmDocument.getCurrentAnnot() == null) {
						hitHandle = true;
					}
				}
				
				pvPoint = new PointF(pointF.x, pointF.y);
				pageView.convertToPdfPoint(pvPoint);
				ArrayList<DM_Annot> annots = getAnnotsAtPoint(pvPoint);
				// try annots from the topmost down
				for (int i = annots.size() - 1; i >= 0; i--) {
					annot = (DM_Annot)annots.get(i);
					handler = annot.getAnnotHandler();
					// Each candidate must pass annotCanAnswer before it sees the event, and the
					// first one that returns true stops the search.
					if (handler != null && handler.annotCanAnswer(annot)
							&& handler.onTouchEvent(pageView, motionEvent, eventType, pointF, annot)) {
						return true;
					}
				}
				if (hitHandle) {
					return true;
				}
				return false;
			}
		default:
			return false;
		}
		
		if (annot != null) {
			handler = annot.getAnnotHandler();
			// Shared tail for down, move, up, cancel and OP_DELETE: a down event reaches the annot
			// under the point, and the others reach the current annot.
			if (handler != null && handler.annotCanAnswer(annot)) {
				return handler.onTouchEvent(pageView, motionEvent, eventType, pointF, annot);
			}
		}
		return false;
	}	
	
	public void release(){
		// There is no lower bound, so extra release calls drive the count below zero, which
		// isExpiried still treats as expired.
		mRefCount--;
	}
	
	public void removeAnnot(DM_Annot annot) {
		// Direct removal with a notification and no handler or undo step, unlike the
		// three-argument overload.
		mAnnotList.remove(annot);
		mDocMananger.notifyAnnotRemoved(this, annot);
	}
	
	public void removeAnnot(DM_Annot annot, boolean addUndo, AnnotResultCallback callback){
		// Deselects first so the document does not keep a removed annot as its current one.
		if (annot == mDmDocument.getCurrentAnnot()) {
			mDmDocument.setCurrentAnnot(null, false);
		}
		// Without a handler nothing is removed and the callback is never called.
		if (annot.getAnnotHandler() != null) {
			annot.getAnnotHandler().removeAnnot(annot, addUndo, callback);
		}
	}
	
	public void removeAnnot(String guid, boolean addUndo, AnnotResultCallback callback){
		DM_Annot annot = getAnnot(guid);
		if (annot != null) {
			removeAnnot(annot, addUndo, callback);
		} else {
			// An unknown NM reports failure through the callback with a null annot.
			if (callback != null) {
				callback.onResult(null, false, this);
			}
		}
	}
	
	public void retain(){
		mRefCount++;
	}
	
	public void setAdPage(boolean adPage){
		mIsAdPage = adPage;
	}
	
	public void unload() {
		// Drops the annots without notifications and leaves the text page as it is, unlike
		// ndkClearInfo.
		mAnnotList.clear();
	}
}
