/*
 * Shows the reader's shared ThumbnailView in a list layout, taking it from the document controller
 * of the reader view registered in AppHelper. onCreate wires a ThumbnailClickHandler for that
 * controller. onDestroy clears the listener and detaches the view, so the shared view can be
 * attached to another parent later.
 */
package com.Zaltero.readerview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.Zaltero.app.AppHelper;
import com.Zaltero.pdfviewer.DocumentController;
import com.Zaltero.pdfviewer.ThumbnailView;

public class RV_ThumbnailListAct extends Activity {
	LinearLayout thumbnailContainer;
	ThumbnailView thumbnailView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getIntent();
		 
		getLayoutInflater();
		 

		// Requires a reader view already registered with AppHelper, as RV_ReaderViewAct does in
		// onCreate.
		DocumentController dm = AppHelper.getInstance(this).getReaderView().getDocumentController();
		thumbnailView = dm.getThumbnailView();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		thumbnailContainer = (LinearLayout)getLayoutInflater().inflate( getResources().getLayout(R.layout.fpv_layout_thumbnail_listview), null);
		// A View can have only one parent, so thumbnailView must be detached here or addView
		// throws IllegalStateException.
		thumbnailContainer.addView(thumbnailView,  lp );
		
		thumbnailView.setThumbnailListener( new ThumbnailClickHandler( this, dm ) );
		
		setContentView( thumbnailContainer );
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		thumbnailView.setThumbnailListener( null );
		// Detaching releases the shared view from this container, so a later addView elsewhere
		// does not fail.
		thumbnailContainer.removeView(thumbnailView);
		if( thumbnailView != null )
			thumbnailView = null;
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
