/*
 * Keeps one page's annotation list and text page, binds each annotation to the handler its context
 * registers for its type, and sends drawing and touch input to those handlers. Additions, edits
 * and removals are reported to the context by list position, so positions after a removed
 * annotation shift down. The ndk-prefixed methods fill or clear the list without telling the
 * context, and onLoaded binds handlers afterwards. A retain/release count decides whether the page
 * counts as expired, and deletion without a handler holds a reference until its asynchronous
 * result arrives.
 */
package com.Zaltero.pdfviewer.pdf;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.Zaltero.pdfviewer.ReaderPageView;

import java.util.ArrayList;

public class RM_Page
{
	RM_Context mRmContext;
	/**
	 * Retain calls minus release calls; it starts at zero, so a new page reads as expired until
	 * retained.
	 */
	private int mRefCount;
	private int mPageIndex;
	private RM_TextPage mTextPage;
	/**
	 * Raw list of RM_Annot whose order is the drawing order; hit testing walks it in reverse.
	 */
	private ArrayList mAnnotList;
	/**
	 * Starts true and nothing in this class clears it.
	 */
	protected boolean mIsDamaged;
	
	public RM_Page(RM_Context rmContext, int pageIndex)
	{
		mRmContext = rmContext;
		mRefCount = 0;
		mPageIndex = pageIndex;
		mTextPage = new RM_TextPage();
		mAnnotList = new ArrayList();
		mIsDamaged = true;
	}
	
	public void addAnnot(RM_Annot annot)
	{
		mAnnotList.add(annot);
		// An annotation whose type has no handler is still stored, but drawing, hit testing and
		// touch routing skip it.
		AnnotHandler handler = mRmContext.getAnnotHandlerByType(annot.getType());
		if( handler != null)
		{
			annot.setAnnotHandler(handler);
		}
		// The position is looked up after adding, so it is the last slot unless the same object
		// was already in the list, in which case the earlier slot is reported.
		mRmContext.annotAdded(this, getAnnotIndex(annot));
	}
	
	public void annot_RemoveAnnot(int pageIndex, int annotIndex, final RM_Event.ICallback callback)
	{
		// ArrayList.get throws for an out-of-range index, so the null check only covers a null
		// stored in the list.
		final RM_Annot annot = getAnnot(annotIndex);
		if( annot != null )
		{
			if(annot.getAnnotHandler() != null)
			{
				// With a handler, removal is left entirely to it; this page neither removes the
				// annotation nor notifies the context here.
				annot.getAnnotHandler().removeAnnot(annot,callback);
			}
			else
			{
				if(annot == mRmContext.getCurrentAnnot())
				{
					mRmContext.setCurrentAnnot(null, false);
				}
				// Keeps the page from reading as expired while the delete is pending; the release
				// in the callback balances it on both success and failure.
				retain();
				final RM_DeleteAnnotUndoItem undoItem = new RM_DeleteAnnotUndoItem();
				undoItem.mPageIndex = pageIndex;
				undoItem.mAnnotIndex = annotIndex;
				
				RM_DeleteAnnotEvent event = new RM_DeleteAnnotEvent(undoItem);
				event.mType = 2;
				event.mPageIndex = pageIndex;
				event.mAnnotIndex = annotIndex;
				mRmContext.handleJniEvent(0, RM_Contants.HANDLER_NAME_DELETE_ANNOT, event, new RM_Event.ICallback() {
					
					@Override
					public void result(boolean success, RM_Event event)
					{
						if (success)
						{
							// The list changes only on success; the undo item keeps the slot the
							// annotation had before removal.
							removeAnnot(annot);
							mRmContext.setModified(true);
							mRmContext.addUndoItem(undoItem);
							ReaderPageView pdfPageView = mRmContext.getPdfViewer().getPageView(undoItem.mPageIndex);
							if (pdfPageView != null)
							{
								// Redraws only the deleted annotation's box, converted to view
								// coordinates, and only when that page currently has a view.
								RectF bbox = annot.getBBox().toRectF();
								pdfPageView.convertToViewRect(bbox);
								pdfPageView.refresh(RM_Util.rectFToRect(bbox), true, null);
							}
						}
						if (callback != null)
						{
							callback.result(success, null);
						}
						release();
						
					}
				});
			}
		}
	}
	
	public RM_Annot getAnnot(int index)
	{
		return (RM_Annot) mAnnotList.get(index);
	}
	
	public RM_Annot getAnnotAtPoint(PointF point)
	{
		// Walking from the end means the annotation drawn last, on top, wins when several overlap;
		// the point must already be in page coordinates.
		for(int i = mAnnotList.size()-1; i >= 0 ; i--)
		{
			AnnotHandler handler = ((RM_Annot)mAnnotList.get(i)).getAnnotHandler();
			if( handler != null && handler.isHitAnnot((RM_Annot)mAnnotList.get(i), point) )
			{
				return (RM_Annot)mAnnotList.get(i);
			}
		}
		return null;
	}
	
	public int getAnnotCount()
	{
		return mAnnotList.size();
	}
	
	public int getAnnotIndex(RM_Annot annot)
	{
		int ret = -1;
		for(int i = 0 ; i < mAnnotList.size(); i++)
		{
			// Compares by identity and stops at the first match; -1 means the annotation is not on
			// this page.
			if(mAnnotList.get(i) == annot)
			{
				ret = i;
				break;
			}
		}
		return ret;
	}
	
	public int getPageIndex()
	{
		return mPageIndex;
	}
	
	public int getRefCount()
	{
		return mRefCount;
	}
	
	public RM_TextPage getTextPage()
	{
		return mTextPage;
	}
	
	public boolean isDamaged()
	{
		return mIsDamaged;
	}
	
	public boolean isExpiried()
	{
		// For example, two retains followed by two releases bring the count back to 0, which
		// counts as expired.
		return mRefCount <= 0;
	}
	
	public void modifyAnnot(RM_Annot annot)
	{
		mRmContext.annotModified(this, getAnnotIndex(annot));
	}
	
	protected void ndkAddAnnot(RM_Annot annot)
	{
		// Unlike addAnnot, binds no handler and notifies nothing; onLoaded must run before these
		// annotations draw or take touches.
		mAnnotList.add(annot);
	}
	
	protected void ndkClearInfo()
	{
		mTextPage.ndkClearInfo();
		mAnnotList.clear();
	}
	
	protected RM_TextPage ndkGetTextPage()
	{
		return getTextPage();
	}
	
	public void onDraw(ReaderPageView pdfPageView, Canvas canvas)
	{
		// List order means later annotations paint over earlier ones, which matches the reverse
		// order of getAnnotAtPoint.
		for( int i = 0 ; i < mAnnotList.size(); i++ )
		{
			RM_Annot rmAnnot = (RM_Annot)mAnnotList.get(i);
			if (rmAnnot.getAnnotHandler() != null)
			{
				rmAnnot.getAnnotHandler().onDraw(pdfPageView, canvas, (RM_Annot)mAnnotList.get(i));
			}
		}
	}
	
	public boolean onHandleTouchEvent(ReaderPageView pdfPageView, MotionEvent event, int action, PointF windowPoint)
	{
		RM_Annot annot;
		switch(action)
		{
			// MotionEvent.ACTION_DOWN; the selected annotation's handler gets the first chance,
			// and otherwise the annotation under the touch receives it below.
			case 0:
			{
				RM_Annot rmAnnot = mRmContext.getCurrentAnnot();
				if( rmAnnot != null && rmAnnot.getAnnotHandler() != null )
				{
					AnnotHandler handler = rmAnnot.getAnnotHandler();
					if( handler.onTouchEvent(pdfPageView, action, windowPoint, rmAnnot) )
					{
						return true;
					}
				}
				// The point is copied before conversion, so the caller's window point stays
				// unchanged and handlers still get window coordinates.
				PointF pt = new PointF(windowPoint.x,windowPoint.y);
				pdfPageView.convertToPagePoint(pt);
				annot = getAnnotAtPoint(pt);
			}
			break;
			
			// ACTION_UP, ACTION_MOVE and ACTION_CANCEL go only to the selected annotation, never
			// to one found by hit testing.
			case 1:
			case 2:
			case 3:
				annot = mRmContext.getCurrentAnnot();
				break;
			
			case 100:
			case 101:
			{
				RM_Annot rmAnnot = mRmContext.getCurrentAnnot();
				if( rmAnnot != null && rmAnnot.getAnnotHandler() != null )
				{
					AnnotHandler handler = rmAnnot.getAnnotHandler();
					if( handler.onTouchEvent(pdfPageView, action, windowPoint, rmAnnot) )
					{
						return true;
					}
				}
				PointF pt = new PointF(windowPoint.x, windowPoint.y);
				pdfPageView.convertToPagePoint(pt);
				RM_Annot hitAnnot = getAnnotAtPoint(pt);
				if( hitAnnot != null && hitAnnot.getAnnotHandler() != null )
				{
					AnnotHandler handler = hitAnnot.getAnnotHandler();
					if( handler.onTouchEvent(pdfPageView, action, windowPoint, hitAnnot))
					{
						return true;
					}
				}
				return false;
			}

			default:
				return false;
		}
		if(annot != null && annot.getAnnotHandler() != null )
		{
			AnnotHandler handler = annot.getAnnotHandler();
			return handler.onTouchEvent(pdfPageView, action, windowPoint, annot);
		}
		return false;
	}
	
	public void onLoaded()
	{
		for(int i = 0; i < mAnnotList.size() ; i++ )
		{
			RM_Annot annot = (RM_Annot) mAnnotList.get(i);
			AnnotHandler handler = mRmContext.getAnnotHandlerByType(annot.getType());
			if(handler != null)
			{
				annot.setAnnotHandler(handler);
			}
		}
	}
	
	public void release()
	{
		// Has no lower bound, so extra releases drive the count negative, which still reads as
		// expired.
		mRefCount--;
	}
	
	public void removeAnnot(RM_Annot annot)
	{
		// The position is taken before removal so the context is told the slot the annotation
		// occupied.
		int annotIndex = getAnnotIndex(annot);
		mAnnotList.remove(annot);
		mRmContext.annotDeleted(this, annotIndex);
	}
	
	public void retain()
	{
		mRefCount++;
	}
	
	public void unload()
	{
		// Clears only annotations; unlike ndkClearInfo it leaves the text page's data in place.
		mAnnotList.clear();
	}
	
}
