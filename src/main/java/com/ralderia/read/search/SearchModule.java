/*
 * Wires text search into the reader. loadModule must run before anything else uses the module. It
 * adds the search button to the main toolbar at Position_RB and inflates the hidden search bar
 * into the root layout. It builds SearchView with a SearchBarController and registers the listener
 * objects with the read module, document manager and document view. Those listeners share the
 * module's package-private state: closing and closed, which gate highlight drawing and report
 * closure; highlightPaint, whose alpha SearchPageListener switches; and hiddenByLifecycle.
 */
package com.ralderia.read.search;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.callback.ActivityCallbacks;
import com.ralderia.app.callback.ActivityLifecycleListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.config.IconRes;
import com.ralderia.doc.DocumentLifecycleListener;
import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.doc.DrawListener;
import com.ralderia.read.ReadModule;
import com.ralderia.read.ReadPageListener;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.item.ToolbarItem;

public class SearchModule implements AppModule {
    private AppHub appContext;
    private Context context;
    ReadModule readModule;
    View searchBar;
    private RelativeLayout rootLayout;
    ITB_BaseItem searchButton;
    /**
     * Set only by SearchLifecycleListener when it hides the search field on stop; cleared on
     * resume.
     */
    boolean hiddenByLifecycle = false;
    SearchView searchView;
    /**
     * Shared with HighlightRenderer. Its colour is set in loadModule, and SearchPageListener
     * switches its alpha between 150 and 0 as the bar shows or hides.
     */
    Paint highlightPaint = new Paint();
    /**
     * closing stops HighlightRenderer from drawing, and closed is what isClosed reports. Both are
     * set by the close paths and cleared in resetSearchState.
     */
    boolean closing;
    boolean closed;

    /**
     * The listeners are created with the module but registered only at the end of loadModule,
     * after searchBar and searchView exist, since they dereference both.
     */
    private ActivityLifecycleListener lifecycleListener = new SearchLifecycleListener(this);
    private ReadPageListener pageListener = new SearchPageListener(this);
    private DrawListener renderListener = new HighlightRenderer(this);
    DocumentLifecycleListener documentListener = new SearchDocumentListener(this);
    private DocumentLoadListener documentEventListener = new SearchDocEventListener(this);
    private ActivityCallbacks activityCallbacks = new SearchActivityCallbacks(this);

    /**
     * Called each time search opens. It clears both flags so highlights draw again and drops the
     * previous hit rects. It selects any existing text, so typing replaces it, and shows the clear
     * button. It then focuses the field and opens the keyboard.
     */
    final void resetSearchState() {
        this.closing = false;
        this.closed = false;
        this.searchView.currentRects = null;
        if (this.searchView.searchEditText.getText().length() > 0) {
            this.searchView.searchEditText.selectAll();
            this.searchView.clearButton.setVisibility(View.VISIBLE);
        }
        this.searchView.searchEditText.requestFocus();
        this.searchView.searchEditText.setFocusable(true);
        ClickThrottle.showSoftInput(this.searchView.searchEditText);
    }

    @Override
    public String getName() {
        return "SearchModule";
    }

    @Override
    public boolean loadModule() {
        appContext = AppHub.getInstance();
        context = appContext.getContext();
        readModule = appContext.getReaderManager();
        rootLayout = readModule.getMainFrame().getRootLayout();
        highlightPaint.setARGB(150, 23, 156, 216);

        searchButton = new ToolbarItem(context);
        searchButton.setTag(IconRes.SEARCH);
        searchButton.canDisplay(AppResource.getResourceId(AppResource.R2.drawable, "rd_search_selecter", R.drawable._30500_rd_search_selector));
        searchButton.setOnClickListener(new SearchButtonListener(this));
        readModule.getMainFrame().getToolbar().addItem(searchButton, ITB_BaseBar.TB_Position.Position_RB);

        LayoutInflater inflater = LayoutInflater.from(context);
        searchBar = inflater.inflate(AppResource.getResourceId(AppResource.R2.layout, "rd_search_layout", R.layout._30500_rd_search_layout), null, false);
        // The bar starts GONE; SearchPageListener makes it visible when the reader enters state 3.
        searchBar.setVisibility(View.GONE);
        rootLayout.addView(searchBar);

        searchView = new SearchView(context, searchBar, readModule.getDocumentView());
        searchView.setSearchBarCallback(new SearchBarController(this));

        readModule.registerStateChangeListener(pageListener);
        readModule.getDocumentManager().registerDocumentEventListener(documentEventListener);
        readModule.getDocumentView().registerDocumentListener(documentListener);
        readModule.getDocumentView().registerDrawListener(renderListener);
        readModule.registerActivityCallbacks(activityCallbacks);
        readModule.registerLifecycleListener(lifecycleListener);
        return true;
    }
}
