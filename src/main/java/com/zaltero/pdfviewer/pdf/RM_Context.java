/*
 * Serves as the hub between the PDF viewer and its pluggable parts, keeping ordered lists of
 * modules, tool handlers, annotation handlers and annotation event listeners. Lookups scan a list
 * and return the first match by name or type, or null. Opening a document loads modules through
 * RM_RegisterModules after the undo base class runs, and closing unloads and clears them. Touches
 * go to the current tool handler first and then to the page. Drawing paints the page, then every
 * tool handler, then may refresh the viewer while an annotation is selected. Subclasses supply
 * document queries, JNI event handling and annotation selection.
 */
package com.Zaltero.pdfviewer.pdf;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.Zaltero.pdfviewer.PageCallback;
import com.Zaltero.pdfviewer.PdfViewer;
import com.Zaltero.pdfviewer.ReaderPageView;

import java.util.ArrayList;

public abstract class RM_Context extends RM_Undo
{
	protected RM_Annot mCurAnnot;
	protected ToolHandler mCurToolHandler;
	protected RM_UIManager mUiManager;
	
	private RM_Setting mSetting;
	private PdfViewer mPdfViewer;
	private ArrayList mModuleList;
	private ArrayList mToolHandlerList;
	private ArrayList mAnnotHandlerList;
	private ArrayList mAnnotEventListenerList;
	
	protected boolean mModified;
	
	public RM_Context(PdfViewer pdfViewer)
	{
		super();
		mPdfViewer = pdfViewer;
		mSetting = new RM_Setting();
		mModuleList = new ArrayList();
		mToolHandlerList = new ArrayList();
		mAnnotHandlerList = new ArrayList();
		mAnnotEventListenerList = new ArrayList();
		mModified = false;
	}

	/**
	 * Listeners are called in registration order; one registered twice is called twice.
	 */
	public void annotAdded(final RM_Page page, final int annotIndex)
	{
		for (int i = 0; i < mAnnotEventListenerList.size(); i++)
			((AnnotEventListener) mAnnotEventListenerList.get(i)).onAnnotAdded(page, annotIndex);
	}

	public void annotDeleted(final RM_Page page, final int annotIndex)
	{
		for (int i = 0; i < mAnnotEventListenerList.size(); i++)
			((AnnotEventListener) mAnnotEventListenerList.get(i)).onAnnotDeleted(page, annotIndex);
	}

	public void annotModified(final RM_Page page, final int annotIndex)
	{
		for (int i = 0; i < mAnnotEventListenerList.size(); i++)
			((AnnotEventListener) mAnnotEventListenerList.get(i)).onAnnotModified(page, annotIndex);
	}

	public abstract void annot_JumpToAnnot(int pageIndex, int annotIndex);
	public abstract void annot_RemoveAnnot(int pageIndex, int annotIndex, RM_Event.ICallback callback);

	public abstract boolean canAddAnnot();
	public abstract boolean canCopy();
	public abstract boolean canFillForm();
	public abstract boolean canModify();
	public abstract boolean canPrint();

	public AnnotHandler getAnnotHandlerByType(final String type)
	{	
		for (int i = 0; i < mAnnotHandlerList.size(); i++)
		{
			// The handler's own type must be non-null, and the first registered handler with an
			// equal type wins.
			if (((AnnotHandler)mAnnotHandlerList.get(i)).getType().equals(type))
				return (AnnotHandler)mAnnotHandlerList.get(i);
		}
		
		return null;
	}

	public RM_Annot getCurrentAnnot()
	{
		return mCurAnnot;
	}

	public ToolHandler getCurrentToolHandler()
	{
		return mCurToolHandler;
	}

	public Module getModuleByName(final String name)
	{
		for (int i = 0; i < mModuleList.size(); i++)
		{
			if (((Module)mModuleList.get(i)).getName().equals(name))
				return (Module)mModuleList.get(i);
		}
	
		return null;
	}
	
	public abstract void getPage(int pageIndex, PageCallback callback);
	
	public PdfViewer getPdfViewer()
	{
		return mPdfViewer;
	}
	
	public RM_Setting getSetting()
	{
		return mSetting;
	}

	public ToolHandler getToolHandlerByName(final String name)
	{
		for (int i = 0; i < mToolHandlerList.size(); i++)
		{
			if (((ToolHandler)mToolHandlerList.get(i)).getName().equals(name))
				return (ToolHandler)mToolHandlerList.get(i);
		}
		
		return null;
	}
	
	public RM_UIManager getUiManager()
	{
		return mUiManager;
	}
	
	public abstract void handleJniEvent(int eventType, String handlerName, RM_Event event, RM_Event.ICallback callback);
	public abstract void handleJniEventForOOM(int eventType, String handlerName, RM_Event event, RM_Event.ICallback callback);

	public abstract boolean haveModifyTask();

	public abstract boolean isEncrypted();
	
	public boolean isModified()
	{
		return mModified;
	}

	protected boolean loadModules()
	{
		return RM_RegisterModules.registerModules(this);
	}
	
	public void onDocumentClosed()
	{
		// The undo base class handles closing first, then each module's unload runs before the
		// list is emptied.
		super.onDocumentClosed();
		unloadModules();
	}
	
	public void onDocumentOpened()
	{
		super.onDocumentOpened();
		loadModules();
	}
	
	public void onDraw(final ReaderPageView pageView, final Canvas canvas)
	{
		RM_Page page = pageView.getPage();
		if (page != null)
			page.onDraw(pageView, canvas);
		
		for (int i = 0; i < mToolHandlerList.size(); i++)
			((ToolHandler)mToolHandlerList.get(i)).onDraw(pageView, canvas);
		
		RM_Annot annot = getCurrentAnnot();
		if (annot != null)
		{
			int index = annot.getPage().getPageIndex();
			int currentIndex = pageView.getPageIndex();
			// The refresh runs only for page views next to the selected annotation's page: an
			// annotation on page 5 triggers it for views of pages 4, 5 and 6.
			if (index - 1 <= currentIndex && currentIndex <= index + 1)
			{
				if (mPdfViewer.getMode() > 11 && pageView.isActive())
					mPdfViewer.refresh((RectF)null);
			}
		}
	}
	
	public boolean onHandleTouchEvent(PdfViewer pdfViewer, MotionEvent event, int touchType, PointF pt)
	{
		boolean ret = false;
		if (mCurToolHandler != null)
		{
			ToolHandler toolHandler = mCurToolHandler;
		}
		
		// Annotation handlers are asked in registration order, and the first one that returns true
		// stops the loop and decides the result.
		for (int i = 0; i < mAnnotHandlerList.size(); i++)
		{
			ret = ((AnnotHandler)mAnnotHandlerList.get(i)).onTouchEvent(touchType, pt);
			if (ret)
				break;
		}
		
		return ret;
	}

	public boolean onHandleTouchEvent(final ReaderPageView pageView, final MotionEvent event, final int touchType, final PointF pt)
	{
		boolean ret = false;
		// A page view that is null or has no page is never handled; otherwise the current tool
		// handler may claim the touch before the page sees it.
		if (ret == false && mCurToolHandler != null && pageView != null && pageView.getPage() != null)
			ret = mCurToolHandler.onTouchEvent(pageView, event, touchType, pt);
		
		if (ret == false && pageView != null && pageView.getPage() != null)
			ret = pageView.getPage().onHandleTouchEvent(pageView, event, touchType, pt);
		
		return ret;
	}

	public abstract void openUri(String uri);

	/**
	 * Duplicates are not checked, and all four register methods always return true.
	 */
	public boolean registerAnnotEventListener(final AnnotEventListener listener)
	{
		mAnnotEventListenerList.add(listener);
		return true;
	}

	public boolean registerAnnotHandler(final AnnotHandler handler)
	{
		mAnnotHandlerList.add(handler);
		return true;
	}

	public boolean registerModule(final Module module)
	{
		mModuleList.add(module);
		return true;
	}
	
	public boolean registerToolHandler(final ToolHandler handler)
	{
		mToolHandlerList.add(handler);
		return true;
	}
	
	public abstract void setCurrentAnnot(final RM_Annot annot, boolean bJump2Annot);

	public void setCurrentToolHandler(ToolHandler toolHandler)
	{
		// Reselecting the current handler does nothing; otherwise the old handler is deactivated
		// before the new one is activated.
		if (toolHandler != mCurToolHandler)
		{
			if (mCurToolHandler != null)
				mCurToolHandler.onDeactivate();

			mCurToolHandler = toolHandler;
			
			if (mCurToolHandler != null)
				mCurToolHandler.onActivate();

			if (mCurToolHandler != null)
			{
				// Activating a tool clears any selected annotation, and mUiManager must already be
				// set because its reader view is dereferenced in both branches.
				if (getCurrentAnnot() != null)
					setCurrentAnnot(null, true);
				
				mUiManager.getReaderView().setToolType(mCurToolHandler.getType());
			}
			else
				mUiManager.getReaderView().setToolType(100);
		}
	}

	/**
	 * Returns the previous value, so a caller can set the flag and learn in one call whether it
	 * was already set.
	 */
	public boolean setModified(boolean modified)
	{
		boolean old = mModified;
		mModified = modified;
		return old;
	}

	protected void unloadModules()
	{
		for (int i = 0; i < mModuleList.size(); i++)
			((Module)mModuleList.get(i)).unload(this);
		
		mModuleList.clear();
	}

	public void unregisterAnnotEventListener(final AnnotEventListener listener)
	{
		// ArrayList.remove drops only the first equal entry, so a listener registered twice stays
		// once.
		mAnnotEventListenerList.remove(listener);
	}

	public void unregisterAnnotHandler(final AnnotHandler handler)
	{
		mAnnotHandlerList.remove(handler);
	}

	public void unregisterToolHandler(final ToolHandler handler)
	{
		mToolHandlerList.remove(handler);
	}

	public void viewer_OnDraw(PdfViewer pdfViewer, Canvas canvas)
	{
		// Draws the selected annotation through its own handler; no annotation or no handler means
		// nothing is drawn.
		RM_Annot annot = getCurrentAnnot();
		if (annot != null && annot.getAnnotHandler() != null)
			annot.getAnnotHandler().onDraw(pdfViewer, canvas);
	}
}
