/*
 * Main file-manager activity. It loads the native libraries, builds a grid of tab pages from
 * ItemAdapter, and gives the top bar, bottom bar, panels and orientation to MainPageController.
 * Each TabPage from the adapter is initialised, kept in tabs, and in turn receives key presses,
 * back presses, menu items, stop and destroy. Through MainCallback, tab code can open PDFs or
 * local files, show dialogs and register activity-result callbacks, and pendingResults routes
 * those results by request code. It also installs itself as the default handler for uncaught
 * exceptions.
 */
package com.Zaltero.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Zaltero.Mobile.PDF.R;
import com.Zaltero.common.AppHelper;
import com.Zaltero.resource.ResourceManager;
import com.Zaltero.filemanager.main.ItemAdapter;
import com.Zaltero.filemanager.main.MainPageController;
import com.Zaltero.filemanager.view.MainGridView;
import com.Zaltero.filemanager.view.PanelView;
import com.Zaltero.localfilemanagement.Demo;
import com.Zaltero.readerview.RV_ReaderViewAct;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FM_MainAct extends Activity implements MainCallback,
        Thread.UncaughtExceptionHandler
{

    private MainGridView gridView;
    private ItemAdapter adapter;
    private RelativeLayout mainLayout;
    /**
     * Maps an Integer request code to its ResultCallback; it is created in onCreate, and each
     * entry is removed once its result has been delivered.
     */
    private Map pendingResults;
    /**
     * Set through setEditMode and read only by onPrepareOptionsMenu.
     */
    private boolean editMode;
    private MainPageController controller;
    private ResourceManager resourceManager;
    /**
     * Tab pages in adapter order; onKeyDown indexes it with controller.getCurrentTab().
     */
    private ArrayList tabs = new ArrayList();
    private RelativeLayout topBar;
    private RelativeLayout bottomBar;

    /**
     * Runs once when the class is initialised, before any instance exists; stlport_shared is
     * loaded ahead of FxPDFCore.
     */
    static
    {
        System.loadLibrary("stlport_shared");
        System.loadLibrary("FxPDFCore");
    }

    // stores false for the given key in the "Settings" section
    static void clearSettingsFlag(FM_MainAct activity, String key)
    {
        AppHelper.getInstance(activity).getSettingsStore().putBoolean("Settings", key, false);
    }

    /**
     * Tab 0 shows edit and, outside edit mode, new folder; tab 1 shows only merge PDF; tab 2 shows
     * only edit; any other index leaves the items unchanged.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        if (controller.getCurrentTab() == 0)
        {
            menu.findItem(R.id.menu_item_merge_pdf).setVisible(false);
            menu.findItem(R.id.menu_item_edit).setVisible(true);
            if (editMode)
            {
                menu.findItem(R.id.menu_item_new_folder).setVisible(false);
            } else
            {
                menu.findItem(R.id.menu_item_new_folder).setVisible(true);
            }
        } else if (controller.getCurrentTab() == 1)
        {
            menu.findItem(R.id.menu_item_merge_pdf).setVisible(true);
            menu.findItem(R.id.menu_item_new_folder).setVisible(false);
            menu.findItem(R.id.menu_item_edit).setVisible(false);
        } else if (controller.getCurrentTab() == 2)
        {
            menu.findItem(R.id.menu_item_merge_pdf).setVisible(false);
            menu.findItem(R.id.menu_item_new_folder).setVisible(false);
            menu.findItem(R.id.menu_item_edit).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The current tab sees the key first. Only if it declines is Back offered to every tab's
        // handleBack in order, and the first true stops the search; otherwise the superclass
        // handles the key. For example, on tab 1 with Back, tab 1 returning false lets tab 0's
        // handleBack run first.
        boolean tabConsumed = false;
        boolean handled = false;

        int nTabCount = this.tabs.size();
        int refresh = controller.getCurrentTab();

        tabConsumed = ((TabPage) this.tabs.get(refresh)).onKeyDown(keyCode,
                event);
        if (!tabConsumed)
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                for (int i = 0; i < nTabCount; i++)
                {
                    if (((TabPage) this.tabs.get(i)).handleBack())
                    {
                        handled = true;
                        return handled;
                    }
                }
            }

            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        controller.setOrientation(newConfig.orientation);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isConsumed = false;

        switch (item.getItemId())
        {
        case R.id.menu_item_settings:
            Intent settingIntent = new Intent();
            settingIntent.setClass(this, FM_Settings.class);
            startActivity(settingIntent);
            isConsumed = true;
            break;
        case R.id.menu_item_quick_guide:
            openQuickGuide();
            isConsumed = true;
            break;

        case R.id.menu_item_about:
            Intent aboutIntent = new Intent();
            aboutIntent.setClass(this, FM_About.class);
            startActivity(aboutIntent);
            isConsumed = true;
            break;
        // Items not handled above are offered to each tab in order, and the first tab that returns
        // true consumes the item.
        default:
            for (int i = 0; i < tabs.size(); i++)
            {
                if (((TabPage) tabs.get(i)).handleMenuItem(item))
                {
                    isConsumed = true;
                    return isConsumed;
                }
            }

            isConsumed = super.onOptionsItemSelected(item);
            break;
        }

        return isConsumed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The int request code is boxed to match the Integer keys, and the callback is dropped
        // after one result, so a later result with the same code is ignored unless it is
        // registered again.
        if (this.pendingResults.get(requestCode) != null)
        {
            ((ResultCallback) this.pendingResults.get(requestCode)).onResult(
                    requestCode, resultCode, data);
            this.pendingResults.remove(requestCode);
        }
    }

    @Override
    public final void setEditMode(boolean isInEditMode)
    {
        this.editMode = isInEditMode;
    }

    /**
     * Returns false whatever the controller does, as do the other bind, show, hide and open-file
     * callbacks except openPdf.
     */
    @Override
    public final boolean refreshPanels()
    {
        controller.refreshPanels();
        return false;
    }

    @Override
    protected void onDestroy()
    {
        // Every tab is destroyed before the shared resource manager is released.
        super.onDestroy();
        for (int i = 0; i < tabs.size(); i++)
            ((TabPage) tabs.get(i)).destroy();
        this.resourceManager.release();

    }

    private void openQuickGuide()
    {
        File fileQuickGuide;
        FileOutputStream fileOut;

        String quickGuidePath = AppHelper.getInstance(this)
                .getQuickGuidePath();
        fileQuickGuide = new File(quickGuidePath);

        // The guide is copied from assets on first use and reused afterwards; if the copy fails,
        // the partial file is removed and openPdf shows the not-found toast.
        if (fileQuickGuide.exists())
        {
            openPdf(fileQuickGuide.getPath());
        } else
        {
            InputStream ins = null;
            fileOut = null;
            try
            {
                ins = getBaseContext().getAssets().open(
                        "about_help/Quick Start Guide.pdf");
                fileOut = new FileOutputStream(quickGuidePath);
                // The asset is copied in 4096-byte chunks until read returns -1 at the end of the
                // stream.
                byte buf[] = new byte[4096];
                int len;
                while ((len = ins.read(buf)) > 0)
                {
                    fileOut.write(buf, 0, len);
                }
                // On success both streams close here; if anything throws, closeQuietly in the
                // catch closes whichever stream was opened.
                fileOut.close();
                ins.close();
            } catch (IOException e)
            {
                e.printStackTrace();
                closeQuietly(fileOut);
                closeQuietly(ins);
                fileQuickGuide.delete();
            }

            openPdf(fileQuickGuide.getPath());
        }
    }

    /**
     * Closes a stream while allowing null and printing and swallowing any IOException, so cleanup
     * inside a catch block cannot throw again.
     */
    private static void closeQuietly(Closeable c)
    {
        if (c == null)
            return;
        try
        {
            c.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean registerResultCallback(int requestCode,
            ResultCallback callback)
    {
        // Registering the same code again replaces the earlier callback.
        this.pendingResults.put(Integer.valueOf(requestCode), callback);
        return false;
    }

    @Override
    public final boolean bindImageView(ImageView viewCh)
    {
        this.controller.bindImageView(viewCh);
        return false;
    }

    @Override
    public final boolean bindLayout(LinearLayout layoutCh)
    {
        this.controller.bindLayout(layoutCh);
        return false;
    }

    @Override
    public final boolean bindPanel(PanelView panel)
    {
        this.controller.bindPanel(panel);
        return false;
    }

    /**
     * Synchronized on the activity; it returns true only when the file exists and the reader
     * activity was started, and otherwise shows a toast and returns false.
     */
    @Override
    public final synchronized boolean openPdf(String path)
    {
        boolean bRet = false;
        Intent intent = new Intent();
        File file = new File(path);
        if (!file.exists())
        {
            Toast.makeText(
                    this,
                    (String) getResources().getString(R.string.rv_file_not_exist),
                    Toast.LENGTH_SHORT).show();
        } else
        {
            // The reader activity receives the file as a file URI in the intent data.
            intent.setData(Uri.fromFile(file));

            intent.setClass(this, RV_ReaderViewAct.class);
            startActivity(intent);
            bRet = true;
        }

        return bRet;
    }

    @Override
    public final boolean showItemDialog(String path, String name)
    {
        AppHelper handler = AppHelper.getInstance(this);
        handler.getDialogHelper().showItemDialog(this, path, name);
        return false;
    }

    @Override
    public final boolean showListDialog(ArrayList pdfdata)
    {
        AppHelper handler = AppHelper.getInstance(this);
        handler.getDialogHelper().showListDialog(this, pdfdata);
        return false;
    }

    @Override
    public final boolean closePanels()
    {
        controller.closePanels();
        return false;
    }

    @Override
    public final boolean openLocalFile(String path)
    {
        // Local files go to Demo with the path in the path extra rather than to the PDF reader.
        Intent intent = new Intent();
        intent.putExtra("path", path);
        intent.setClass(this, Demo.class);
        startActivity(intent);
        return false;
    }

    @Override
    public final boolean hideBottomBar()
    {
        // The activity's bar container is hidden first and the controller is told next;
        // showBottomBar follows the same order.
        bottomBar.setVisibility(View.GONE);
        controller.hideBottomBar();
        return false;
    }

    @Override
    public final boolean showBottomBar()
    {
        bottomBar.setVisibility(View.VISIBLE);
        controller.showBottomBar();
        return false;
    }

    @Override
    public final void handleBackPressed()
    {
        // Uses the same back chain as onKeyDown, but when no tab handles it the activity finishes
        // instead of deferring to the superclass.
        for (int i = 0; i < tabs.size(); i++)
        {
            if (((TabPage) tabs.get(i)).handleBack())
            {
                return;
            }
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root);

        AppHelper handler = AppHelper.getInstance(this);
        // The resource manager is initialised before any view is built, and the same instance is
        // released in onDestroy.
        handler.getResourceManager().init();
        mainLayout = (RelativeLayout) findViewById(R.id.root_layout);

        topBar = (RelativeLayout) findViewById(R.id.toptabbar);
        bottomBar = (RelativeLayout) findViewById(R.id.bottombar);

        resourceManager = handler.getResourceManager();
        final String localClassName = this.getLocalClassName();
        // The boolean stored under this activity's local class name in the Settings section gates
        // the folder scan; clearSettingsFlag sets it to false.
        if (handler.getSettingsStore().getBoolean("Settings", localClassName))
        {
            // The folder on external storage is created if it is missing, then its path is passed
            // to FolderScanTask.execute.
            String filePath = Environment.getExternalStorageDirectory()
                    + File.separator + "Zaltero";
            File file = new File(filePath);
            if (!file.exists())
            {
                file.mkdirs();
            }

            FolderScanTask task = new FolderScanTask(this);
            task.execute(new String[]
            { filePath });

        }

        adapter = new ItemAdapter(this);
        this.controller = new MainPageController(this);

        // The adapter's count fixes both the grid's tab count and the number of pages in the loop
        // below.
        final int tabCount = this.adapter.getCount();
        gridView = new MainGridView(this, tabCount);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        gridView.setLayoutParams(layout);
        gridView.setAdapter(adapter);
        controller.setGridView(gridView);
        gridView.setController(controller);
        topBar.addView(controller.getTopBarView());
        bottomBar.addView(controller.getBottomBarView());

        mainLayout.addView(gridView);
        // Created after the views are built; registerResultCallback and onActivityResult rely on
        // it being non-null.
        this.pendingResults = new HashMap();
        for (int i = 0; i < tabCount; i++)
        {
            TabPage tabpage = (TabPage) adapter.getItem(i);
            tabpage.init();
            tabs.add(tabpage);
        }

        // Only the first tab is activated, receiving itself as the page argument; selectTab(0)
        // then makes it current in the controller.
        if (tabs.size() > 0)
            ((TabPage) tabs.get(0)).activate(this, (TabPage) tabs.get(0));

        controller.setTabs(this.tabs);
        controller.selectTab(0);
        controller.setOrientation(this.getResources().getConfiguration().orientation);

        // print uncaught exceptions and exit
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {

        super.onResume();
    }

    /**
     * Every tab is stopped after the superclass onStop.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        for (int i = 0; i < tabs.size(); i++)
        {
            ((TabPage) tabs.get(i)).stop();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * main_menu is inflated each time the menu is created; onPrepareOptionsMenu then shows or
     * hides items according to the current tab.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called for exceptions on any thread that has no handler of its own; exit status 1 ends the
     * process, so no further lifecycle callbacks run.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        ex.printStackTrace();
        System.exit(1);
    }

    @Override
    public final RelativeLayout getPanelLayout()
    {
        return controller.getPanelLayout();
    }
}
