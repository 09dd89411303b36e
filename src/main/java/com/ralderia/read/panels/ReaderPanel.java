/*
 * Keeps one boolean setting, the view lock, in the preferences under "readerpanel"/"lockscreen"
 * and mirrors it to property 4 of the main frame's property bar and to the document view.
 * loadSettings reads it, populatePropertyBar pushes it to the bar, and applySettings writes it
 * back and applies it. registerItems and unregisterItems attach and detach the two property
 * listeners. loadModule registers a document listener and configuration callbacks that are given
 * this panel. showPanel builds or reuses a full-screen dialog and fills it with a new thumbnail
 * grid each time.
 */
package com.ralderia.read.panels;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.pages.OnPageSelectedListener;
import com.ralderia.read.ReadModule;
import com.ralderia.view.propertybar.PropertyBar;
import com.ralderia.view.propertybar.PropertyChangeListener;

/**
 * The page panel of the reader's property bar: property 5 opens a dialog of the open document's
 * page thumbnails, where a tapped page is gone to; property 4 locks the document view against
 * touches, kept in the preferences.
 */
public class ReaderPanel
    implements AppModule
{
    /**
     * Thumbnail width in dp, used both for the grid's column width and for each bitmap, so one
     * thumbnail fills one column.
     */
    private static final int THUMB_WIDTH = 120;

    AppHub app;
    ReadModule readerManager;
    PropertyBar propertyBar;
    /**
     * The lock option; it stays false until loadSettings reads the stored value.
     */
    boolean optionEnabled;
    Dialog dialog;
    LinearLayout rootLayout;
    Toolbar titleBar;
    View contentView;

    PropertyChangeListener toggleItem = new ToggleItem(this);
    PropertyChangeListener resetItem = new ResetItem(this);
    OnPageSelectedListener pageListener = new PageSelectListener(this);

    final void loadSettings()
    {
        // Defaults to unlocked when nothing is stored.
        optionEnabled = app.getPrefs().getBoolean("readerpanel", "lockscreen", false);
    }

    /**
     * Must run before registerItems or unregisterItems, because propertyBar is only assigned here.
     */
    final void populatePropertyBar()
    {
        propertyBar = readerManager.getMainFrame().getPropertyBar();
        // Property 5 is reset to false, so the page switch starts off.
        propertyBar.setValue(4, Boolean.valueOf(optionEnabled));
        propertyBar.setValue(5, Boolean.valueOf(false));
        // Writing the value back at once also applies the lock to the document view, so the
        // freshly filled bar and the view agree.
        applySettings();
    }

    final void applySettings()
    {
        // Saves before locking, so after every call the stored value matches the view's lock.
        app.getPrefs().putBoolean("readerpanel", "lockscreen", optionEnabled);
        readerManager.getDocumentView().setLocked(optionEnabled);
    }

    final void registerItems()
    {
        // The listener objects are created once with the panel, so unregisterItems removes the
        // very objects added here.
        propertyBar.addListener(toggleItem);
        propertyBar.addListener(resetItem);
    }

    final void unregisterItems()
    {
        propertyBar.removeListener(toggleItem);
        propertyBar.removeListener(resetItem);
    }

    /**
     * Shows the thumbnails of the open document's pages in the dialog, built on first use in the
     * reader's activity; the bar's page switch is turned back off.
     */
    final void showPanel()
    {
        propertyBar.setValue(5, Boolean.valueOf(false));
        Activity activity = readerManager.getMainFrame().getActivity();
        // The dialog is built again when there is none, or when its owner activity is not the
        // reader's current activity; the close icon in the title bar goes to DismissClickListener.
        if (dialog == null || dialog.getOwnerActivity() != activity)
        {
            dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
            rootLayout = new LinearLayout(activity);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            titleBar = new Toolbar(activity);
            titleBar.setTitle(AppResource.getString("rv_page_present_thumbnail", R.string.rv_page_present_thumbnail));
            titleBar.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel);
            titleBar.setNavigationOnClickListener(new DismissClickListener(this));
            rootLayout.addView(titleBar);
            dialog.setContentView(rootLayout);
        }
        // Each call drops the previous grid and adds a new one with a new adapter, so the
        // thumbnails always come from the document open now.
        if (contentView != null)
            rootLayout.removeView(contentView);
        GridView grid = new GridView(activity);
        grid.setNumColumns(GridView.AUTO_FIT);
        // AUTO_FIT with a fixed column width lets the grid choose how many columns fit its width.
        grid.setColumnWidth(app.getUtils().dp2px(THUMB_WIDTH));
        grid.setAdapter(new ThumbnailAdapter(readerManager.getDocumentView().getDocument()));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The adapter has one item per page, so the position is the zero-based page index
                // handed to the page listener.
                pageListener.onPageSelected(position);
            }
        });
        contentView = grid;
        rootLayout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        app.getCommands().showDialog(dialog, null);
    }

    @Override
    public String getName()
    {
        return "ReaderPanel";
    }

    @Override
    public boolean loadModule()
    {
        app = AppHub.getInstance();
        readerManager = app.getReaderManager();
        readerManager.getDocumentView().registerDocumentListener(new ReaderDocListener(this));
        readerManager.registerActivityCallbacks(new ConfigChangeListener(this));
        return true;
    }

    /**
     * One thumbnail a page, drawn when its row is first shown.
     */
    private class ThumbnailAdapter extends BaseAdapter
    {
        private final DM_Document document;

        ThumbnailAdapter(DM_Document document)
        {
            this.document = document;
        }

        @Override
        public int getCount()
        {
            return document.getPageCount();
        }

        @Override
        public Object getItem(int position)
        {
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // convertView is reused but its bitmap is not: every call draws a fresh one.
            ImageView view = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
            PointF size = document.getPageSize(position);
            int width = app.getUtils().dp2px(THUMB_WIDTH);
            // Height follows the page's aspect ratio. If dp2px gives 360, a 612 by 792 page yields
            // 360 * 792 / 612 = 465.88, truncated to 465. The floor of 1 stops a very wide page
            // from yielding a height of 0, which createBitmap rejects.
            int height = Math.max(1, (int) (width * size.y / size.x));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The bitmap is cleared to opaque white first, so any area the page drawing leaves
            // untouched shows white rather than transparent.
            bitmap.eraseColor(0xFFFFFFFF);
            document.drawPage(position, bitmap, width, height, 0, 0);
            view.setImageBitmap(bitmap);
            return view;
        }
    }
}
