/*
 * Central controller for the home screen. It holds the ordered page list, the lifecycle and
 * interaction listener lists, the current page and the activity, context and home view. The two
 * dispatcher objects it creates read and write those package-private fields directly: the
 * lifecycle one fills in the activity, context and home view on creation. switchPage moves the
 * active state from one page to another and puts the new page's views on screen.
 */
package com.ralderia.home.imp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.ralderia.app.AppHub;
import com.ralderia.app.callback.ActivityCallbacks;
import com.ralderia.app.callback.ActivityLifecycleListener;
import com.ralderia.app.recent.RecentDoc;
import com.ralderia.home.CloudResponse;
import com.ralderia.home.HomeController;
import com.ralderia.home.Page;
import com.ralderia.read.RD_ReadActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeManager implements HomeController, NavigationListener {

    /**
     * These lists and the three fields below are package-private so that the dispatcher classes
     * can reach them.
     */
    final List<Page> pages = new ArrayList<Page>();
    final List<ActivityLifecycleListener> lifecycleListeners = new ArrayList<ActivityLifecycleListener>();
    final List<ActivityCallbacks> interactionListeners = new ArrayList<ActivityCallbacks>();

    private Page currentPage;
    FragmentActivity activity;
    Context appContext;
    CloudResponse homeView;

    private ActivityLifecycleListener lifecycleDispatcher = new HomeLifecycleCallbacks(this);
    private ActivityCallbacks interactionDispatcher = new HomeInteractionCallbacks(this);

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public boolean addInteractionListener(ActivityCallbacks listener) {
        // Interaction listeners are de-duplicated, and adding one twice returns false. Lifecycle
        // listeners and pages accept duplicates.
        if (!interactionListeners.contains(listener)) {
            return interactionListeners.add(listener);
        }
        return false;
    }

    @Override
    public boolean addLifecycleListener(ActivityLifecycleListener listener) {
        return lifecycleListeners.add(listener);
    }

    @Override
    public boolean addPage(Page page) {
        return pages.add(page);
    }

    @Override
    public boolean openFile(String filePath) {
        // The result is always true. A failure to start the activity surfaces as an exception from
        // startActivity.
        boolean isOpen = true;
        Intent intent = new Intent();
        intent.putExtra("filePath", filePath);
        // Needs a live activity, which exists only between the created and destroyed lifecycle
        // events.
        intent.setClass(getActivity(), RD_ReadActivity.class);
        getActivity().startActivity(intent);
        return isOpen;
    }

    @Override
    public CloudResponse getHomeView() {
        return homeView;
    }

    @Override
    public void switchPage(final Page page) {
        // The previous page is deactivated before the new one is activated. Switching to the page
        // that is already current deactivates it and then activates it again.
        Page lastPage = currentPage;
        currentPage = page;
        if (lastPage != null) {
            lastPage.onDeactivated();
        }
        if (currentPage != null) {
            currentPage.onActivated();
        }

        // The new page's views are built with the application context. The main content is placed
        // before the top bar.
        homeView.setMainContent(page.getContentView(appContext));
        homeView.setTopContent(page.getTopView(appContext));
    }

    @Override
    public boolean removeInteractionListener(ActivityCallbacks listener) {
        return interactionListeners.remove(listener);
    }

    @Override
    public boolean removeLifecycleListener(ActivityLifecycleListener listener) {
        return lifecycleListeners.remove(listener);
    }

    @Override
    public void selectDefaultPage() {
        // Acts only when there are at least three pages, and then selects index 1. With two or
        // fewer pages nothing is selected.
        if (pages.size() > 2) {
            switchPage(pages.get(1));
        }
    }

    @Override
    public Page getCurrentPage() {
        return currentPage;
    }

    @Override
    public ActivityLifecycleListener getLifecycleDispatcher() {
        return lifecycleDispatcher;
    }

    @Override
    public ActivityCallbacks getInteractionDispatcher() {
        return interactionDispatcher;
    }

    public void selectPageByState(){
        // For example, with three pages and at least one recent document, page 1 is shown; with no
        // recent documents, page 0 is shown. With fewer than three pages no page is selected and
        // currentPage stays null.
        if (pages.size() > 2) {
            List<RecentDoc> list = AppHub.getInstance().getStateHolder().getRecentDocs();
            if (list != null && list.size() > 0) {
                switchPage(pages.get(1));
            }else {
                switchPage(pages.get(0));
            }
        }
    }

}
