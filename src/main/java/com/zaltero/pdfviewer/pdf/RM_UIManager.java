package com.Zaltero.pdfviewer.pdf;

import com.Zaltero.menu.AnnotationMenu;
import com.Zaltero.readerview.ReaderView;

/**
 * Both fields stay null until their setters run, and the getters return them unchecked.
 */
public class RM_UIManager
{
	
	protected ReaderView mReaderView;
	protected AnnotationMenu mAnnotationMenu;
	
	/**get annotation menu. */
	public AnnotationMenu getAnnotationMenu()
	{
		return mAnnotationMenu;
	}
	
	public ReaderView getReaderView()
	{
		return mReaderView;
	}
	
	/**set annotation menu. 
	 * @param menu - [in] the annotation menu instance.*/
	public void setAnnotationMenu(AnnotationMenu menu)
	{
		mAnnotationMenu = menu;
	}
	
	/**set display view. 
	 * @param readerView - [in] the ui display view instance.*/
	public void setReaderView(ReaderView readerView)
	{
		mReaderView = readerView;
	}
}
