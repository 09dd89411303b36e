package com.ralderia.view.dialog.picker;

import android.content.Context;

import com.ralderia.app.util.FileUtil;
import com.ralderia.view.dialog.common.BaseDialog;
import com.ralderia.view.filebrowser.adapter.FileBrowserView;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picker of local files, starting at the storage root. Taps on files check them, taps
 * on folders (".." included) open them; the listener hears the buttons.
 */
public class CloudPickerDialog extends BaseDialog
{
    final List<FileItem> entries = new ArrayList<FileItem>();
    FileFilter fileFilter;
    final FileBrowserView fileListView;
    /**
     * The buttons that are enabled only while something is checked.
     */
    long selectionButtons;

    public CloudPickerDialog(Context context)
    {
        super(context, 0, true);
        fileListView = new FileBrowserView(context, new PickerBrowserHost(this));
        setContentView(fileListView.getView());
        setBackEnabled(true);
        fileListView.setPath(FileUtil.getStoragePath());
        fileListView.setSelectionMode(true);
    }

    /**
     * Lists only the entries the filter accepts, all when it is null, and relists the folder.
     * singleSelect allows one checked entry at a time.
     */
    public void setFileFilter(FileFilter filter, boolean singleSelect)
    {
        fileFilter = filter;
        fileListView.setSingleSelect(singleSelect);
        fileListView.setPath(fileListView.getPath());
    }

    /**
     * Sets the buttons in buttonBits enabled or not; from then on they are enabled while
     * something is checked.
     */
    public void setSelectionMode(boolean enabled, long buttonBits)
    {
        selectionButtons = buttonBits;
        setButtonEnabled(enabled, buttonBits);
    }

    public List<FileItem> getSelectedItems()
    {
        return fileListView.getCheckedItems();
    }
}
