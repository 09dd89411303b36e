/*
 * Runs the local-documents page of the home screen as a state machine over five view states:
 * normal, browse, favourites, select and edit. Each state has its own toolbar layout and its own
 * way of filling the shared fileItems list. onLoad builds the views lazily, picks a start
 * directory, and restores the sort order and the saved state. setState first leaves the old state
 * (cancelling a scan, ending edit mode or stopping a search) and then lays out and fills the new
 * one. DocumentScanner and fileLoader post their results to handler, which updates the list on the
 * main looper. refreshFileList either restarts that scan or lists currentDir directly. The helper
 * listeners are given this tab and call back into its package-private fields and methods.
 */
package com.ralderia.home.actions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.callback.ActivityCallbacks;
import com.ralderia.app.common.StatusListener;
import com.ralderia.app.config.AppPrefs;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.FileUtil;
import com.ralderia.config.BillingConfig;
import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.home.HomeModule;
import com.ralderia.home.cloud.CloudConfig;
import com.ralderia.home.menu.PathBar;
import com.ralderia.home.menu.SelectAllBar;
import com.ralderia.home.menu.SortSelector;
import com.ralderia.home.menu.TipBar;
import com.ralderia.view.filebrowser.FileBrowserController;
import com.ralderia.view.filebrowser.FileBrowserHost;
import com.ralderia.view.filebrowser.FileItemListener;
import com.ralderia.view.filebrowser.adapter.FileBrowserView;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.toolbar.ITB_BaseBar.TB_Position;
import com.ralderia.view.toolbar.item.BaseItem;
import com.ralderia.view.toolbar.item.BottomBar;
import com.ralderia.view.toolbar.item.ToolbarItem;
import com.ralderia.view.toolbar.item.TopBar;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalTab implements AppModule, HomeModule {

    // View states, also stored under the "StateType" preference key.
    static final int STATE_NORMAL = 0;
    static final int STATE_BROWSE = 1;
    static final int STATE_FAVOR = 2;
    static final int STATE_SELECT = 3;
    static final int STATE_EDIT = 4;
    
    private ToolbarItem navigateButton;
    private ToolbarItem navigateToggleButton;

    ToolbarItem editButton;
    private ToolbarItem moreButton;
    private ToolbarItem editFinishButton;
    private ToolbarItem searchButton;
    
    private ToolbarItem titleButton;
    ToolbarItem editCounterButton;
    
    private ToolbarItem sortButton;
    private ToolbarItem sortButton2;
    
    ToolbarItem shareButton;
    ToolbarItem renameButton;
    ToolbarItem copyButton;
    ToolbarItem moveButton;
    ToolbarItem deleteButton;
    
    private BaseItem toolbar;
    LocalViewLayout contentView;
    
    private SortSelector sortSpinner;
    PathBar pathView;
    SelectAllBar selectAllView;
    TipBar tipView;
    FileBrowserController fileAdapter;

    String currentDir;

    int sortMode;
    boolean sortAscending;

    /**
     * The tab starts in browse. previousState is -1 when there is no prior state, and onLoad sets
     * it back to -1 after restoring the saved state.
     */
    int state = STATE_BROWSE;
    int previousState = -1;
    
    private DocumentLoadListener docListener = null;

    /**
     * Cleared before every refill by setState, refreshFileList and onActivated. LocalFileHandler
     * appends to it.
     */
    final List<FileItem> fileItems;
    final FileSearcher fileLoader;
    final FavoriteList favorites;

    /**
     * Bound to the main looper, so results posted from the loaders can touch views and fileItems.
     */
    final Handler handler;
    private FileItemListener fileAdapterListener;
    private FileBrowserHost fileToolbarListener;

    private View.OnClickListener clickListener;
    FileFilter fileFilter;

    private ActivityCallbacks activityCallbacks;
    boolean pendingReload;
    private StatusListener appListener;


    public LocalTab() {
        this.fileItems = new ArrayList();
        this.fileLoader = new FileSearcher();
        this.favorites = new FavoriteList();

        this.handler = new LocalFileHandler(this, Looper.getMainLooper());
        this.fileAdapterListener = new LocalFileItemListener(this);
        this.fileToolbarListener = new LocalFileBrowserHost(this);

        this.clickListener = new ToolbarClickListener(this);
        this.fileFilter = new LocalFileFilter(this);

        this.activityCallbacks = new LocalActivityCallbacks(this);
        this.pendingReload = false;
        this.appListener = new LocalStatusListener(this);
    }


    /**
     * Returns early when newState equals the current state, so re-entering a state never restarts
     * its loader. Otherwise the current state is undone first: browse cancels DocumentScanner,
     * edit passes true to setDrawerLocked and leaves edit mode, and select passes true to
     * setDrawerLocked, stops fileLoader and clears the tip bar. Only normal, favourites and browse
     * are written under StateType, so onLoad can restore only those three.
     */
    void setState(int newState) {
        if (this.state == newState)
            return;
        else {
            if (this.state == STATE_BROWSE) {
                DocumentScanner.cancel();
            } else if (this.state == STATE_EDIT) {
                AppHub.getInstance().getHomeManager().getHomeView().setDrawerLocked(true);
                fileAdapter.setEditMode(false);
            } else if (this.state == STATE_SELECT) {
                AppHub.getInstance().getHomeManager().getHomeView().setDrawerLocked(true);
                tipView.setEditing(false);

                fileLoader.stop();
                tipView.clear();
            }
            // The list takes the content slot back from the empty-favourites text.
            contentView.setPrimaryContent(fileAdapter.getView());
            
            if (newState == STATE_NORMAL) {
                AppHub.getInstance().getPrefs().putInt(CloudConfig.getPrefsName(), "StateType", newState);
                contentView.getSearchView().setVisibility(View.GONE);
                
                previousState = this.state;
                this.state = newState;
                layoutNormalToolbar();
                
                // Coming back from edit keeps the existing items. Any other origin re-applies the
                // adapter's current path.
                if(previousState != STATE_EDIT) {
                    fileAdapter.setCurrentPath(fileAdapter.getCurrentPath());
                }

            } else if (newState == STATE_EDIT) {
                // previousState must be stored before the layout call, because layoutEditToolbar
                // reads it to decide whether to show sortButton2.
                previousState = this.state;
                this.state = newState;
                AppHub.getInstance().getHomeManager().getHomeView().setDrawerLocked(false);
                layoutEditToolbar();
                fileAdapter.setEditMode(true);
            } else if (newState == STATE_SELECT) {
                contentView.getSearchView().setVisibility(View.GONE);
                this.previousState = this.state;
                this.state = newState;
                AppHub.getInstance().getHomeManager().getHomeView().setDrawerLocked(false);
                layoutSelectToolbar();
                tipView.setEditing(true);

                // Search results arrive later as message 11001, filtered by fileLoader's search
                // id.
                fileItems.clear();
                fileLoader.start(handler);
                fileAdapter.notifyDataChanged(true);

            } else if (newState == STATE_FAVOR) {
                AppHub.getInstance().getPrefs().putInt(CloudConfig.getPrefsName(), "StateType", newState);
                contentView.getSearchView().setVisibility(View.GONE);
                previousState = this.state;
                this.state = newState;
                layoutFavorToolbar();

                fileItems.clear();
                List<String> paths = favorites.getPaths();
                for (int i = 0; i < paths.size(); i++) {
                    File file = new File(paths.get(i));
                    // A favourite whose file no longer exists is removed from the favourite list
                    // instead of being shown.
                    if (!file.exists()) {
                        favorites.remove(paths.get(i));
                        i--;
                    } else {
                        FileItem item = new FileItem();
                        item.path = file.getPath();
                        item.name = file.getName();
                        item.date = ClickThrottle.formatDate(file.lastModified());
                        // Favourite entries get their own flags value, and hidden is set to true
                        // on each one.
                        item.flags = android.R.attr.label;
                        item.detail = FileUtil.formatSize(file.length());
                        item.hidden = true;
                        fileItems.add(item);
                    }
                }
                // The size is checked after the missing entries have been pruned. When it is
                // empty, a centred text view replaces the list until the next setState restores
                // the primary content.
                if (paths.size() == 0) {
                    Context context = AppHub.getInstance().getHomeManager().getActivity();
                    TextView text = new TextView(context);
                    CharSequence content = AppHub.getInstance().getContext().getResources().getText(R.string.hm_no_favor_file);
                    text.setText(content);
                    text.setGravity(Gravity.CENTER);
                    contentView.setSecondaryContent(text);
                }
                fileAdapter.notifyDataChanged(true);
            } else if (newState == STATE_BROWSE) {
                AppHub.getInstance().getPrefs().putInt(CloudConfig.getPrefsName(), "StateType", newState);
                previousState = this.state;
                this.state = newState;
                layoutBrowseToolbar();

                // Edit entered from browse works on the scanned list, so returning from edit keeps
                // it. Any other origin rescans and shows the search box.
                if(previousState != STATE_EDIT){                    
                    fileItems.clear();
                    DocumentScanner.start(handler, favorites);
                    contentView.getSearchView().setVisibility(View.VISIBLE);
                }             
                fileAdapter.notifyDataChanged(true);
            }
        }
    }

    /**
     * Writes false under the given key. getFlagPref defaults to true, so a key that has never been
     * written reads as true. The guide copy in onLoad therefore runs until false is stored for the
     * current version key.
     */
    void setFlagPref(String value) {
        AppHub.getInstance().getPrefs().putBoolean(AppPrefs.NAME, value, false);
    }

    /**
     * Joins the named assets, in array order, into the single file dest, and returns true only if
     * dest was opened and every asset was copied, flushed and closed. An IOException while copying
     * closes dest and returns false. If dest cannot be opened, out stays null and the check below
     * returns false. A RuntimeException or Error flushes and closes dest, then is rethrown. An
     * empty paths array still creates or truncates dest and returns true.
     */
    final boolean copyAssets(File dest, String[] paths) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);

            byte[] buffer = new byte[8192];
            int read;
            for (String fileName : paths) {
                InputStream in = AppHub.getInstance().getContext().getAssets().open(fileName);
                try {
                    // Only the number of bytes actually read is written, because the last chunk
                    // may be partial. For example, a 10000-byte asset is written as 8192 bytes and
                    // then 1808 bytes, and the next read returns -1.
                    read = in.read(buffer);
                    while (read != -1) {
                        out.write(buffer, 0, read);
                        read = in.read(buffer);
                    }
                } finally {
                    in.close();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex1) {
                    // pass
                }
                return false;
            }
        } catch (RuntimeException | Error ex) {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException ex1) {
                    // pass
                }
            }
            throw ex;
        }
        // This point is reached with out null only when the FileOutputStream constructor threw.
        if (out == null) {
            return false;
        }
        try {
            out.flush();
            out.close();
        } catch (IOException ex1) {
            return false;
        }
        return true;
    }

    private boolean getFlagPref(String key) {
        return AppHub.getInstance().getPrefs().getBoolean(AppPrefs.NAME, key, true);
    }

    final void showNewFolderMenu(Context context) {
        final MoreMenu folderMenu = new MoreMenu(context);
        folderMenu.setOnMenuItemListener(new MoreMenuListener(this, folderMenu, context));

        folderMenu.setState(state);
        // The new-folder entry is enabled only while the content view's top bar is visible.
        folderMenu.setItemEnabled(R.string.fm_new_folder, contentView.isTopBarVisible());
        folderMenu.showAsDropDown(moreButton.getView());
    }


    final void showSortMenu(Context context) {
        final SortMenu sortMenu = new SortMenu(context);
        sortMenu.setOnSortListener(new SortMenuListener(this, sortMenu));

        sortMenu.setCurrentSort(sortMode, sortAscending ? R.drawable._30500_sortbtn_up : R.drawable._30500_sortbtn_down);
        // moreButton is not part of the edit toolbar, so in edit mode the sort menu is anchored to
        // sortButton2 instead.
        if(state == STATE_EDIT){
            sortMenu.showAsDropDown(sortButton2.getView());
        } else {
            sortMenu.showAsDropDown(moreButton.getView());
        }
    }

    private void layoutNormalToolbar() {
        toolbar.removeAllItems();
        toolbar.addItem(navigateToggleButton, TB_Position.Position_LT);
        toolbar.addItem(titleButton, TB_Position.Position_LT);

        contentView.showDividerOnly();
        // The path bar is shown only when the adapter has a non-empty current path.
        contentView.setTopBarVisible(!ClickThrottle.isEmpty(fileAdapter.getCurrentPath()));
        contentView.addToTopBar(pathView.getView());

        toolbar.addItem(editButton, TB_Position.Position_RB);
        toolbar.addItem(searchButton, TB_Position.Position_RB);
        toolbar.addItem(moreButton, TB_Position.Position_RB);

        contentView.setBottomBarVisible(false);
    }

    /**
     * Creates every toolbar item once, because onLoad calls this only while navigateButton is
     * null. Each clickable item gets an item id and the shared clickListener.
     */
    private void initButtons(Context context) {
        navigateButton = new ToolbarItem(context);
        navigateButton.setItemId(R.id.fb_local_item_navigate);
        navigateButton.setImageResource(R.drawable._30500_hm_document_normal);
        navigateButton.setTextResource(R.string.hm_document);
        navigateButton.setOnClickListener(clickListener);

        navigateToggleButton = new ToolbarItem(context);
        navigateToggleButton.setItemId(R.id.fb_local_item_toggle);
        navigateToggleButton.setImageResource(R.drawable._30500_hm_navigation_selector);
        navigateToggleButton.setOnClickListener(clickListener);
        
        titleButton = new ToolbarItem(context);
        titleButton.setTextResource(R.string.hm_document);
        titleButton.setTextSize(AppHub.getInstance().getUtils().px2dp(
                AppHub.getInstance().getContext().getResources().getDimensionPixelOffset(
                        AppResource.getResourceId(AppResource.R2.dimen, "ux_text_height_title",R.dimen.ux_text_height_title))));
        titleButton.setTextColor(context.getResources().getColor(R.color.ux_color_white));
        
        editButton = new ToolbarItem(context);
        editButton.setItemId(R.id.fb_local_item_edit);
        editButton.setImageResource(R.drawable._30500_hm_edit_selector);
        editButton.setOnClickListener(clickListener);
        
        editFinishButton = new ToolbarItem(context);
        editFinishButton.setItemId(R.id.fb_local_item_edit_finish);
        editFinishButton.setImageResource(R.drawable._30500_cloud_back);
        editFinishButton.setOnClickListener(clickListener);
        
        editCounterButton = new ToolbarItem(context);
        editCounterButton.setItemId(R.id.fb_local_item_edit_counter);
        editCounterButton.setTextColor(context.getResources().getColor(R.color.ux_color_white));
        editCounterButton.setTextSize(AppHub.getInstance().getUtils().px2dp(
                AppHub.getInstance().getContext().getResources().getDimensionPixelOffset(
                        AppResource.getResourceId(AppResource.R2.dimen, "ux_text_height_title",R.dimen.ux_text_height_title))));
        
        // sortButton holds only a white divider view, 1 dp wide and 24 dp tall, and has no click
        // listener.
        sortButton = new ToolbarItem(context);
        View spliterView = new View(context);
        spliterView.setLayoutParams(new ViewGroup.LayoutParams(AppHub.getInstance().getUtils().dp2px(1.0f), AppHub.getInstance().getUtils().dp2px(24.0f)));
        spliterView.setBackgroundColor(context.getResources().getColor(R.color.ux_color_white));
        sortButton.setCustomView(spliterView);

        sortButton2 = new ToolbarItem(context);
        sortButton2.setItemId(R.id.fb_local_item_edit_sort);
        sortButton2.setImageResource(R.drawable._30500_fb_sort_selector);
        sortButton2.setOnClickListener(clickListener);

        searchButton = new ToolbarItem(context);
        searchButton.setItemId(R.id.fb_local_item_search);
        searchButton.setImageResource(R.drawable._30500_hm_search_selector);
        searchButton.setOnClickListener(clickListener);

        moreButton = new ToolbarItem(context);
        moreButton.setItemId(R.id.fb_local_item_more);
        moreButton.setImageResource(R.drawable._30500_hm_more_selector);
        moreButton.setOnClickListener(clickListener);

        renameButton = new ToolbarItem(context);
        renameButton.setItemType(13);
        renameButton.setItemId(R.id.fb_local_item_rename);
        renameButton.setImageResource(R.drawable._30500_fb_rename_selector);
        renameButton.setText(context.getString(R.string.fm_rename));
        renameButton.setTextSize(13.3f);
        renameButton.setOnClickListener(clickListener);

        copyButton = new ToolbarItem(context);
        copyButton.setItemType(13);
        copyButton.setItemId(R.id.fb_local_item_copy);
        copyButton.setImageResource(R.drawable._30500_fb_copy_selector);
        copyButton.setText(context.getString(R.string.fm_copy));
        copyButton.setTextSize(13.3f);
        copyButton.setOnClickListener(clickListener);

        moveButton = new ToolbarItem(context);
        moveButton.setItemType(13);
        moveButton.setItemId(R.id.fb_local_item_move);
        moveButton.setImageResource(R.drawable._30500_fb_move_selector);
        moveButton.setText(context.getString(R.string.fm_move));
        moveButton.setTextSize(13.3f);
        moveButton.setOnClickListener(clickListener);
        
        shareButton = new ToolbarItem(context);
        shareButton.setItemType(13);
        shareButton.setItemId(R.id.fb_local_item_share);
        shareButton.setImageResource(R.drawable._30500_hm_share_selector);
        shareButton.setText(context.getString(R.string.fx_string_share));
        shareButton.setTextSize(13.3f);
        shareButton.setOnClickListener(clickListener);

        deleteButton = new ToolbarItem(context);
        deleteButton.setItemType(13);
        deleteButton.setItemId(R.id.fb_local_item_delete);
        deleteButton.setImageResource(R.drawable._30500_fb_delete_selector);
        deleteButton.setText(context.getString(R.string.cloud_delete_tv));
        deleteButton.setTextSize(13.3f);
        deleteButton.setOnClickListener(clickListener);
    }

    private void layoutEditToolbar() {
        toolbar.removeAllItems();
        toolbar.addItem(editFinishButton, TB_Position.Position_LT);
        toolbar.addItem(sortButton, TB_Position.Position_LT);
        toolbar.addItem(editCounterButton, TB_Position.Position_LT);
        // The extra sort button appears only when edit was not entered from browse.
        if (previousState != STATE_BROWSE) {
            toolbar.addItem(sortButton2, TB_Position.Position_RB);
        }

        // Each time edit is entered, the counter is reset to "0", select-all is unchecked, and an
        // empty selection is reported to the host.
        editCounterButton.setText("0");
        contentView.showDividerOnly();
        contentView.setTopBarVisible(true);

        selectAllView.getCheckBox().setOnClickListener(clickListener);
        selectAllView.getCheckBox().setChecked(false);
        contentView.addToTopBar(selectAllView);

        contentView.setBottomBarVisible(true);

        fileToolbarListener.updateSelection(false, 0, 0);
    }

    private void layoutSelectToolbar() {
        toolbar.removeAllItems();
        // The tip bar replaces all other toolbar items, and both content bars are hidden.
        toolbar.addCustomItem(tipView);
        contentView.setTopBarVisible(false);
        contentView.setBottomBarVisible(false);
    }

    private void layoutFavorToolbar() {
        toolbar.removeAllItems();
        toolbar.addItem(navigateToggleButton, TB_Position.Position_LT);
        toolbar.addItem(titleButton, TB_Position.Position_LT);
        
        contentView.showDividerOnly();
        contentView.setTopBarVisible(false);

        toolbar.addItem(moreButton, TB_Position.Position_RB);

        contentView.setBottomBarVisible(false);
    }

    private void layoutBrowseToolbar() {
        toolbar.removeAllItems();
        toolbar.addItem(navigateToggleButton, TB_Position.Position_LT);
        toolbar.addItem(titleButton, TB_Position.Position_LT);
        
        toolbar.addItem(editButton, TB_Position.Position_RB);
        toolbar.addItem(searchButton, TB_Position.Position_RB);
        
        contentView.showDividerOnly();
        toolbar.addItem(moreButton, TB_Position.Position_RB);

        contentView.setTopBarVisible(false);
        contentView.setBottomBarVisible(false);
    }

    /**
     * Maps sortMode and the direction onto comparator sort types: mode 0 gives 2 or 3, mode 1
     * gives 0 or 1, and mode 2 gives 4 or 5, with the ascending value first. For example, mode 1
     * descending sets type 1. Any other mode leaves the comparator unchanged. Existing items are
     * re-sorted only when the list is not empty.
     */
    final void applySortMode() {
        if (sortMode == 0) {
            if (sortAscending)
                fileAdapter.getComparator().setSortType(2);
            else
                fileAdapter.getComparator().setSortType(3);
        } else if (sortMode == 1) {
            if (sortAscending) {
                fileAdapter.getComparator().setSortType(0);
            } else {
                fileAdapter.getComparator().setSortType(1);
            }
        } else if (sortMode == 2) {
            if(sortAscending){
                fileAdapter.getComparator().setSortType(4);
            } else {
                fileAdapter.getComparator().setSortType(5);
            }
        }
        if (!fileItems.isEmpty()) {
            Collections.sort(fileItems, fileAdapter.getComparator());
            fileAdapter.notifyDataChanged(true);
        }
    }

    final void saveSortPrefs() {
        AppHub.getInstance().getPrefs().putInt(AppPrefs.NAME, "file_sort_mode", sortMode);
        AppHub.getInstance().getPrefs().putBoolean(AppPrefs.NAME, "file_sort_up", sortAscending);
    }

    private void loadSortPrefs() {
        // Defaults are mode 1 ascending, which gives sort type 0.
        sortMode = AppHub.getInstance().getPrefs().getInt(AppPrefs.NAME, "file_sort_mode", 1);
        sortAscending = AppHub.getInstance().getPrefs().getBoolean(AppPrefs.NAME, "file_sort_up", true);

        applySortMode();
    }

    /**
     * Browse, or edit entered from browse, restarts the asynchronous scan, and its results arrive
     * through handler. Every other state lists currentDir synchronously. If the directory is
     * missing, or listFiles returns null, the list stays empty and editButton keeps its previous
     * enabled state.
     */
    final void refreshFileList() {
        fileAdapter.clearSelection();
        fileItems.clear();
        if ((previousState == STATE_BROWSE && state == STATE_EDIT) || state == STATE_BROWSE) {
            DocumentScanner.start(handler, favorites);
            fileAdapter.notifyDataChanged(true);
        } else {
            File file = new File(currentDir);
            if (file.exists()) {
                File[] files = file.listFiles(fileFilter);
                if (files != null) {
                    for (File file2 : files) {
                        FileItem item = new FileItem();
                        item.fullPath = currentDir;
                        item.path = file2.getPath();
                        item.name = file2.getName();
                        item.date = ClickThrottle.formatDate(file2.lastModified());
                        item.modifiedTime = file2.lastModified();
                        if (file2.isDirectory()) {
                            // For a directory, iconId holds the number of children that
                            // ChildFileFilter accepts, or 0 when that listing returns null.
                            item.flags = 16;
                            File[] children = file2.listFiles(new ChildFileFilter(this));
                            item.iconId = children != null ? children.length : 0;
                            fileItems.add(item);
                        } else {
                            // For a file, hidden records whether its path is in the favourite
                            // list.
                            item.hidden = favorites.contains(file2.getPath());
                            item.flags = 1;
                            item.detail = FileUtil.formatSize(file2.length());
                            item.size = file2.length();
                            fileItems.add(item);
                        }
                        
                    }
                    // The edit button is enabled exactly when the directory produced at least one
                    // item.
                    if (fileItems.size() == 0) {
                        editButton.setEnabled(false);
                    } else{
                        editButton.setEnabled(true);
                    }
                    Collections.sort(fileItems, fileAdapter.getComparator());
                    fileAdapter.notifyDataChanged(true);
                }
            }
        }
    }

    final void createTipDialog() {
        Context context = AppHub.getInstance().getHomeManager().getActivity();
        // tipView is created only here. Entering or leaving the select state uses it, so this must
        // run before either happens.
        tipView = new TipBar(context);
        tipView.setBackListener(new TipBarBackListener(this));
        
        tipView.setInputListener(new TipBarInputListener(this));
    }
    
    /**
     * Returns "version:" followed by the package's versionName, or just "version:" if the lookup
     * throws. onLoad uses the result as the preference key for the guide flag.
     */
    final String getVersionName() {
        String str = "version:";
        try {
            return "version:"+ AppHub.getInstance().getContext().getPackageManager().getPackageInfo(AppHub.getInstance().getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public String getName() {
        return "local";
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public View getTopView(Context context) {
        return toolbar.getContentView();
    }

    @Override
    public View getContentView(Context context) {
        return contentView;
    }

    @Override
    public boolean loadModule() {
        // Registers this page, its activity callbacks and its status listener with the app, and
        // always reports success.
        AppHub.getInstance().getHomeManager().addPage(this);
        AppHub.getInstance().getHomeManager().addInteractionListener(this.activityCallbacks);
        AppHub.getInstance().getPlugins().addStatusListener(this.appListener);
        return true;
    }

    @Override
    public void onActivated() {
        navigateButton.setImageResource(R.drawable._30500_hm_document_selected);
        AppHub.getInstance().getHomeManager().getHomeView().getToolbar().setSelectedItem(navigateButton);
        
        // Only the browse state reloads on activation. The running scan is cancelled before the
        // list is cleared and a new scan started.
        if (state == STATE_BROWSE) {
            layoutBrowseToolbar();
            
            DocumentScanner.cancel();
            fileItems.clear();
            DocumentScanner.start(handler, favorites);
            contentView.getSearchView().setVisibility(View.VISIBLE);
            fileAdapter.notifyDataChanged(true);
        }
    }

    @Override
    public void onDeactivated() {
        navigateButton.setImageResource(R.drawable._30500_hm_document_normal);
    }

    public String[] getGuideParts() {
        // Returns two asset paths when BillingConfig.IS_LITE is set, and three otherwise.
        return BillingConfig.IS_LITE ? new String[]{
                    "quickguide/guide_part_a", "quickguide/guide_part_b"
                    } : new String[]{
                    "quickguide/guide_part_a", "quickguide/guide_part_b", "quickguide/guide_part_c"
                    };
    }

    @Override
    public void onLoad(Context context) {
        // Each part is created only when its field is still null, so a later onLoad after onUnload
        // reuses the existing views.
        if (navigateButton == null) {
            initButtons(AppHub.getInstance().getHomeManager().getActivity());
        }

        if (toolbar == null) {
            toolbar = new TopBar(context);
            toolbar.setBackgroundColor(context.getResources().getColor(R.color.ux_text_color_subhead_colour));
        }

        if (contentView == null) {
            contentView = new LocalViewLayout(context);

            pathView = new PathBar(context);
            selectAllView = new SelectAllBar(context);
            sortSpinner = new SortSelector(context);
            fileAdapter = new FileBrowserView(context, fileToolbarListener);

            fileAdapter.setFileItemListener(fileAdapterListener);
            contentView.setPrimaryContent(fileAdapter.getView());

            pathView.setOnPathClickListener(new PathClickListener(this));
            sortSpinner.setOnSortSelectListener(new SortSelectListener(this));
            // The spinner reports its selection back, so it must start from the saved sort.
            loadSortPrefs();
            SortSelector sortSpinner2;
            int index;
            if (sortAscending) {
                // The spinner holds two entries per mode, ascending first, so its index is
                // sortMode * 2 plus 0 for ascending or 1 for descending. For example, mode 2
                // descending gives index 5.
                index = sortMode * 2 + 0;
                sortSpinner2 = sortSpinner;
                sortSpinner2.setSelection(index);
            } else {
                index = sortMode * 2 + 1;
                sortSpinner2 = sortSpinner;
                sortSpinner2.setSelection(index);
            }
            BottomBar builder = new BottomBar(context);
            builder.setEvenlySpaced(true);
            builder.addItem(renameButton, TB_Position.Position_RB);
            builder.addItem(copyButton, TB_Position.Position_RB);
            builder.addItem(moveButton, TB_Position.Position_RB);
            builder.addItem(shareButton, TB_Position.Position_RB);
            builder.addItem(deleteButton, TB_Position.Position_RB);
            contentView.addToBottomBar(builder.getContentView());
        }
        AppHub.getInstance().getHomeManager().getHomeView().getToolbar().addItem(navigateButton, TB_Position.Position_LT);

        // The start directory is PdfDocs under the storage path, created if it is missing. If it
        // still does not exist afterwards, the storage root is used instead. When storage is not
        // mounted, currentDir keeps its previous value and the guide is not copied.
        if (FileUtil.isStorageMounted()){
            String fxPath = FileUtil.getStoragePath() + File.separator + "PdfDocs";
            File file = new File(fxPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            if ( !file.exists()) {
                currentDir = FileUtil.getStoragePath();
            } else {
                currentDir = file.getPath();
            }

            pathView.setPath(currentDir);
            fileAdapter.setCurrentPath(currentDir);

            // The flag is keyed by the app version string.
            if (this.getFlagPref(this.getVersionName())) {
                GuideCopyTask br = new GuideCopyTask(this);
                AppHub.getInstance().getSettings().execute(br, true, file.getPath());
            }
        }

        // This runs on every load, including loads after the first, so the comparator always
        // matches the saved preferences.
        loadSortPrefs();

        int stateType = AppHub.getInstance().getPrefs().getInt(CloudConfig.getPrefsName(), "StateType", STATE_BROWSE);

        // On first load, state is already STATE_BROWSE, so setState(STATE_BROWSE) would return
        // early without laying out the toolbar. The browse layout is therefore applied directly.
        // Any other saved state goes through setState.
        if(stateType == STATE_BROWSE)  {
            state = STATE_BROWSE;
            layoutBrowseToolbar();
        }else {
            setState(stateType);
        }

        previousState = -1;
        // The listener is kept in a field so that onUnload removes this same instance.
        AppHub.getInstance().getReaderManager().getDocumentManager().addDocumentLoadListener(docListener = new LocalDocumentListener(this));
    }
    
    /**
     * Only the tab item and the document listener are detached here. The views remain for reuse
     * the next time onLoad is called.
     */
    @Override
    public void onUnload(Context context) {
        AppHub.getInstance().getHomeManager().getHomeView().getToolbar().removeItem(navigateButton);
        AppHub.getInstance().getReaderManager().getDocumentManager().removeDocumentLoadListener(docListener);
    }
}
