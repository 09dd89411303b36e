/*
 * Implements FileBrowserController on a ListView whose adapter, list or thumbnail style, shows the
 * items the host returns. Row taps arrive through ItemClickListener, which pushes the scroll
 * position on positionStack when an item with flag bit 0x10 is opened. setPath pops it again when
 * the new path is an ancestor of the old one. Selection state lives in items, fileCount,
 * folderCount and allSelected; adapters change it through FileListContextImpl, and each change is
 * reported through the host's onSelectionChanged.
 */
package com.ralderia.view.filebrowser.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.view.filebrowser.FB_FileDisplayStyle;
import com.ralderia.view.filebrowser.FileBrowserController;
import com.ralderia.view.filebrowser.FileBrowserHost;
import com.ralderia.view.filebrowser.FileItemListener;
import com.ralderia.view.filebrowser.FileSortComparator;
import com.ralderia.view.filebrowser.ThumbnailCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class FileBrowserView implements FileBrowserController {
    
    private String path;
    ListView listView;
    BaseFileAdapter adapter;
    FileItemListener listener;
    FileBrowserHost browserHost;
    Context context;
    boolean selectionMode;
    boolean allSelected;
    /**
     * Checked items in the order they were added. getCheckedItems returns this list itself, so
     * callers see later changes.
     */
    final List<FileItem> items = new ArrayList<FileItem>();
    int fileCount;
    int folderCount;
    private FileSortComparator sortComparator;
    /**
     * Top visible positions saved when flag-0x10 items are opened; each back move in setPath pops
     * one.
     */
    final Stack<Integer> positionStack = new Stack<Integer>();
    boolean singleSelect = false;
    boolean touchEnabled;
    boolean touchDown;
    /**
     * The one FileListContext handed to every adapter this view creates.
     */
    FileListContext viewContext = new FileListContextImpl(this);

    public FileBrowserView(Context context, FileBrowserHost host) {
        this.context = context;
        this.browserHost = host;
        initListView();
        // Installs an adapter before anything can call refresh, which casts the list's adapter.
        setDisplayStyle(FB_FileDisplayStyle.List);
    }
    
    private void initListView() {
        listView = new ListView(context);
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Resources res = context.getResources();
        listView.setCacheColorHint(res.getColor(R.color.ux_color_translucent));
        listView.setDivider(new ColorDrawable(res.getColor(R.color.ux_color_seperator_gray)));
        listView.setDividerHeight(AppHub.getInstance().getUtils().toPixels(1.0f));
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnTouchListener(new ListTouchListener(this));
    }
    
    @Override
    public View getView() {
        return listView;
    }
    
    @SuppressWarnings("incomplete-switch")
    public void setDisplayStyle(FB_FileDisplayStyle style) {
        switch (style) {
            case List:
            default:
                // Reuses the current adapter when it is already of the requested kind; otherwise a
                // new one is built on viewContext.
                if (adapter != null && adapter instanceof FileListAdapter) {
                    listView.setAdapter(adapter);
                    break;
                }
                adapter = new FileListAdapter(viewContext);
                listView.setAdapter(adapter);
                break;
            case Thumb:
                if (adapter != null && adapter instanceof FileThumbAdapter) {
                    listView.setAdapter(adapter);
                    break;
                }
                adapter = new FileThumbAdapter(viewContext);
                listView.setAdapter(adapter);
                break;
        }
    }
    
    @Override
    public void setListener(final FileItemListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void setPath(String path) {
        // going back to a parent folder restores the scroll position saved when it was left
        boolean isBack = false;
        // isBack is true only when both paths are non-empty per ClickThrottle.isEmpty, they
        // differ, and the old path lies under the new one. Old "/a/b/c" with new "/a/b" or "/a/b/"
        // matches the prefix "/a/b/", while new "/a/bc" does not.
        if (!ClickThrottle.isEmpty(path) && !ClickThrottle.isEmpty(this.path)) {
            if (!this.path.equals(path)) {
                if (this.path.startsWith(path.endsWith("/") ? path : path + "/")) isBack = true;
                else isBack = false;
            } else isBack = false;
        } else {
            isBack = false;
        }
        this.path = path;
        // The host hears of the new path before the adapter is notified, so a list the host
        // rebuilds in onPathChanged is what the redraw shows.
        browserHost.onPathChanged(path);
        refresh(true);
        // Forward moves scroll to the top; only a back move with a saved position restores it.
        if (isBack && !FileBrowserView.this.positionStack.empty()) {
            listView.setSelection(FileBrowserView.this.positionStack.pop());
        } else {
            listView.setSelection(0);
        }
        // Selection never carries over to another path, and this also reports zero counts to the
        // host.
        clearSelection();
    }
    
    @Override
    public void loadThumbnail(String thumbPath, ThumbnailCallback callback) {
        if (adapter != null && adapter instanceof FileListAdapter) {
            ((FileListAdapter) adapter).loadThumbnail(thumbPath, callback);
        }
    }
    
    @Override
    public void setSelectionMode(boolean isOn) {
        selectionMode = isOn;
        // Turning the mode off drops every checked item and unticks all host items.
        if (!selectionMode) {
            items.clear();
            allSelected = false;
            List<FileItem> list = browserHost.getItems();
            for (FileItem item : list) {
                item.selected = false;
            }
        }
        // In either direction the counts reset to zero and the host is told (false, 0, 0).
        folderCount = 0;
        fileCount = 0;
        browserHost.onSelectionChanged(false, 0, 0);
        refresh(true);
    }
    
    @Override
    public void toggleSelectAll() {
        // When allSelected is false, every host item is ticked. When it is true, every host item
        // is unticked and the loop skips counting, so items stays empty. In the select pass, items
        // with flag bit 1 count as folders and others as files, except flags equal to 256, which
        // are ticked but not added. Flags 1, 0 and 256 give one folder, one file and two entries.
        items.clear();
        List<FileItem> list = browserHost.getItems();
        folderCount = 0;
        fileCount = 0;
        for (FileItem item : list) {
            item.selected = !allSelected;
            if (allSelected) continue;
            if ((item.flags & 1) != 0) {
                folderCount++;
                items.add(item);
            } else if (item.flags != 256) {
                fileCount++;
                items.add(item);
            }
        }
        // The host gets the new state, !allSelected, before the field flips.
        browserHost.onSelectionChanged(!allSelected, fileCount, folderCount);
        allSelected = !allSelected;
        refresh(true);
    }
    
    @Override
    public void refresh(boolean contentChanged) {
        // false also has the host reload by resending the current path; true only makes the
        // adapter redraw.
        if (!contentChanged) browserHost.onPathChanged(path);
        ((BaseAdapter) this.listView.getAdapter()).notifyDataSetChanged();
    }
    
    @Override
    public String getPath() {
        // Gives an empty string while no path has been set.
        if (path == null) return "";
        return path;
    }
    
    public void setSingleSelect(boolean single) {
        singleSelect = single;
    }
    
    @Override
    public List<FileItem> getCheckedItems() {
        return items;
    }
    
    @Override
    public void clearSelection() {
        // Unticks each checked item before clearing the list, so the selected fields on host items
        // match the empty list.
        Iterator<FileItem> it = items.iterator();
        while (it.hasNext()) {
            it.next().selected = false;
        }
        items.clear();
        folderCount = 0;
        fileCount = 0;
        allSelected = false;
        browserHost.onSelectionChanged(allSelected, fileCount, folderCount);
    }
    
    @Override
    public FileSortComparator getSortComparator() {
        // Created on first request and reused afterwards, so a mode set with setSortType persists.
        if (sortComparator == null) sortComparator = new FileSortComparator();
        return sortComparator;
    }
}
