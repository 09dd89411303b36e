/*
 * Search screen for cloud files. It places a pad or phone search bar inside a results container
 * that holds a FileBrowserView. The constructor wires text, key, back and clear listeners to the
 * bar, creates a SearchResultHandler and starts a SearchWorker over the original file list on its
 * own thread. The results list is shared with CloudFileCallback, which serves it to the file
 * browser. show attaches the container and opens the keyboard after 100 ms, and refresh cancels
 * the worker.
 */
package com.ralderia.home.cloud;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.view.filebrowser.adapter.FileBrowserView;

class CloudSearchView extends LinearLayout
{
    View clearButton;
    EditText searchEdit;
    Handler handler;
    /**
     * CloudFileCallback.getItems returns this list, so the file browser reads its rows from here.
     */
    ArrayList<CloudFile2> results;
    /**
     * Created in the constructor over the original list and given the handler; refresh cancels it.
     */
    SearchWorker searchTask;
    public ImageView backIcon;    
    private LinearLayout resultContainer;
    FileBrowserView fileList;    
    private RelativeLayout listHolder;
    
    public CloudSearchView( Context context, ArrayList<CloudFile2> origin, final SearchListener listener )
    {
        super( context );
        // -1 is MATCH_PARENT for both width and height.
        setLayoutParams( new LinearLayout.LayoutParams(-1, -1 ) );
        LinearLayout searchView;
        if( AppHub.getInstance().getUtils().isPad() )
        {
            searchView = ( LinearLayout ) View.inflate( AppHub.getInstance().getHomeManager().getActivity(), (R.layout._30500_hm_search_view_pad ), null );
        } else {
            searchView = ( LinearLayout ) View.inflate( AppHub.getInstance().getHomeManager().getActivity(), (R.layout._30500_hm_search_view_phone ), null );
        }        
        searchEdit = ( (EditText)searchView.findViewById( R.id.hm_search_edit ) );
        searchEdit.addTextChangedListener( new SearchTextWatcher(this) );
        searchEdit.setOnKeyListener( new SearchKeyListener( this ) );
        backIcon = ( ImageView )searchView.findViewById( R.id.hm_search_back_iv );
        backIcon.setOnClickListener( new SearchBackListener( this, listener ) );
        clearButton = searchView.findViewById( R.id.hm_search_clear_iv );
        clearButton.setOnClickListener( new SearchClearListener( this ) );        
        resultContainer = ( LinearLayout ) View.inflate( AppHub.getInstance().getHomeManager().getActivity(), R.layout._30500_cloud_searchfile_list, null );
        
        RelativeLayout searchBackground = ( RelativeLayout )resultContainer.findViewById( R.id.lfm_search_background );
        // On pads the search background takes the pad toolbar height from resources; on phones it
        // keeps the layout's own height.
        if( AppHub.getInstance().getUtils().isPad() )
        {
            ViewGroup.LayoutParams layoutParams = searchBackground.getLayoutParams();
            layoutParams.height = ( int )AppHub.getInstance().getContext().getResources().getDimension( R.dimen.ux_toolbar_height_pad );
            searchBackground.setLayoutParams( layoutParams );
        }
        // The bar spans the full width and is 40dp high, converted to pixels for the screen.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams( -1, AppHub.getInstance().getUtils().dpToPx( 40F ) );        
        searchView.setGravity( Gravity.CENTER_VERTICAL );
        searchBackground.addView( searchView, layout );               
        // Applied to the whole results container, so a touch anywhere in it hides the soft
        // keyboard.
        ClickThrottle.prepareView( resultContainer );
        fileList = new FileBrowserView( AppHub.getInstance().getHomeManager().getActivity(), new CloudFileCallback(this) );
        
        listHolder = ( RelativeLayout ) resultContainer.findViewById( R.id.lfm_searchfile_list_ListView );
        listHolder.addView( fileList.getView() );
        // The handler is bound to the looper of the thread running this constructor. The worker is
        // given it so that results are posted back to that thread.
        handler = new SearchResultHandler(this);
        results = new ArrayList<CloudFile2>();
        
        searchTask = new SearchWorker( origin, handler );
        // Runs the worker in its own thread.
        AppHub.getInstance().getSettings().runInThread( searchTask, true );
    }
    /**
     * Shows the keyboard for the field 100 ms later on a one-shot Timer. The wrapper cancels the
     * timer in a finally block, so the timer's thread ends after the single run even if showing
     * the keyboard throws.
     */
    private void scheduleShowKeyboard( EditText editText )
    {
        final Timer timer = new Timer();
        final TimerTask task = new ShowKeyboardTask(this, editText);
        timer.schedule( new TimerTask()
        {
            @Override
            public void run()
            {
                try
                {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 100L );
    }
        
    /**
     * The request uses the field's window token with flags 0, which means no special condition for
     * hiding.
     */
    final void hideKeyboard( EditText editText )
    {
        InputMethodManager mgr = ( InputMethodManager )editText.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
        mgr.hideSoftInputFromWindow( editText.getWindowToken(), 0 );        
    }  
    
    public void refresh( )
    {
        // Only stops the current worker; it does not start a new search.
        searchTask.cancel();
    }

    /**
     * Adds the results container so it fills this view, then schedules the keyboard; the return
     * value is always false.
     */
    public boolean show( )
    {
        addView( resultContainer, new LinearLayout.LayoutParams( -1, -1 ) );
        scheduleShowKeyboard( searchEdit );
        return false;
    }
    

    
}
