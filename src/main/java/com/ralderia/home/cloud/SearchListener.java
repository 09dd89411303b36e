package com.ralderia.home.cloud;

import android.app.Dialog;

import com.ralderia.app.AppHub;

import java.util.ArrayList;

/**
 * Runs one search over cloud files: start shows a CloudSearchView over the whole window, and the
 * view's back icon calls onBack, which stops the search and closes it.
 */
class SearchListener {
    private ArrayList<CloudFile2> items;
    private CloudSearchView searchView;
    private Dialog dialog;

    /**
     * The files to search; the list is read live while the search runs.
     */
    void setData(ArrayList<CloudFile2> items) {
        this.items = items;
    }

    void start() {
        searchView = new CloudSearchView(AppHub.getInstance().getHomeManager().getActivity(), items, this);
        dialog = new Dialog(AppHub.getInstance().getHomeManager().getActivity(), android.R.style.Theme_Light_NoTitleBar);
        dialog.setContentView(searchView);
        // Only the view's back icon closes the window, so the search always stops with it.
        dialog.setCancelable(false);
        AppHub.getInstance().getCommands().showDialog(dialog, null);
        searchView.show();
    }

    void onBack() {
        searchView.refresh();
        AppHub.getInstance().getCommands().dismissDialog(dialog);
    }
}
