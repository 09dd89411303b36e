/*
 * Dialog that lets the user pick a destination folder for a copy or move. setHost stores the
 * FileOperationHost and builds the view, which wraps a FileBrowserView in a path bar whose back
 * button climbs to the parent. FileBrowserListener refills the shared entries list as the path
 * changes. FileOperationResultListener hands the shown path back to the host when the action
 * button is pressed. The host must be set before createView runs, because the title is read from
 * it.
 */
package com.ralderia.home.actions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.view.dialog.common.BaseDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserDialog extends BaseDialog {
    /**
     * Rows shown by the list. FileBrowserListener returns this list from getItems and rebuilds it
     * on each path change.
     */
    List<FileItem> entries = new ArrayList<>();
    FileFilter fileFilter = new BrowserFileFilter(this);
    com.ralderia.view.filebrowser.adapter.FileBrowserView fileListView;
    FileOperationHost host;
    com.ralderia.home.menu.BrowserContentLayout pathBar;
    private View rootView;

    public FileBrowserDialog(Context context) {
        super(context, 0, true);
    }

    public View createView() {
        // The view tree is built only once. On later calls it is detached from its old parent so
        // setContentView can attach it again.
        if (rootView == null) {
            rootView = View.inflate(AppHub.getInstance().getHomeManager().getActivity(), R.layout._30500_fb_common_phone, null);
            fileListView = new com.ralderia.view.filebrowser.adapter.FileBrowserView(AppHub.getInstance().getHomeManager().getActivity(), new FileBrowserListener(this));
            pathBar = new com.ralderia.home.menu.BrowserContentLayout(AppHub.getInstance().getHomeManager().getActivity());
            pathBar.addView(fileListView.getView());
            pathBar.getBackView().setOnClickListener(new ParentFolderClickListener(this));
            ((ViewGroup) rootView.findViewById(R.id.fx_common_content)).addView(pathBar);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // Copy and move get different button sets; any other action type sets no buttons. The
        // result listener and the starting path are set only when a host exists.
        if (host != null){
            if (host.getActionType() == R.string.fx_string_copy){
                setButtons(33L);
            } else if (host.getActionType() == R.string.fm_move){
                setButtons(65L);
            }
            setListener(new FileOperationResultListener(this));
            fileListView.setPath(host.getSourcePath());
        }
        setTitleText(host.getTitle());
        setContentView(rootView);
        setBackEnabled(true);
        setBottomVisibility(View.GONE);
        return rootView;
    }

    public FileBrowserDialog setHost(FileOperationHost host) {
        this.host = host;
        createView();
        return this;
    }
}
