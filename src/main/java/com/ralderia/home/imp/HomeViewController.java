/*
 * Builds the home screen's views and then forwards drawer and content requests to the two
 * fragments. The constructor reaches the activity through the app's home manager. It takes the
 * drawer fragment from the activity's layout, empties it, ties it to the drawer layout, puts a new
 * toolbar inside it and adds the content fragment to the container. The remaining methods delegate
 * to the drawer fragment or the content fragment.
 */
package com.ralderia.home.imp;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.home.CloudResponse;
import com.ralderia.view.toolbar.ItemBar;
import com.ralderia.view.toolbar.item.DefaultItemBar;

public class HomeViewController implements CloudResponse {
    private NavigationListener listener;
    private Context context;
    private HomeContentFragment contentFragment;
    private HM_DrawerFragment drawerFragment;
    private ItemBar toolbar;

    public HomeViewController(Context context) {
        this.context = context;
        contentFragment = new HomeContentFragment();
        // The activity must already have a layout that holds the navigation_drawer, drawer_layout
        // and container ids. MainActivity sets its content view before dispatching the created
        // event.
        drawerFragment = (HM_DrawerFragment) AppHub.getInstance().getHomeManager().getActivity().getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Any earlier children of the drawer are removed before the toolbar is added, so only this
        // toolbar is in it.
        drawerFragment.clearContent();
        drawerFragment.setUpDrawer(R.id.navigation_drawer,
                (DrawerLayout) AppHub.getInstance().getHomeManager().getActivity().findViewById(R.id.drawer_layout));
        toolbar = new DefaultItemBar(AppHub.getInstance().getHomeManager().getActivity());
        drawerFragment.addContent(toolbar.getView());
        // commit only schedules the transaction. The content fragment builds its views in its own
        // constructor, though, so setMainContent and setTopContent work before the transaction has
        // run.
        AppHub.getInstance().getHomeManager().getActivity().getSupportFragmentManager()
                .beginTransaction().add(R.id.container, contentFragment)
                .commit();
    }
    
    @Override
    public ItemBar getToolbar() {
        return toolbar;
    }

    @Override
    public void setTopContent(View topContent) {
        contentFragment.setTopContent(topContent);
    }

    @Override
    public void setListener(NavigationListener listener) {
        this.listener = listener;
        // The same listener is passed on to the drawer fragment.
        drawerFragment.setDrawerListener(listener);
    }

    @Override
    public void setDrawerLocked(boolean enable) {
        // true unlocks the drawer and false locks it closed.
        if (enable) {
            drawerFragment.unlockDrawer();
        } else {
            drawerFragment.lockDrawer();
        }
    }

    @Override
    public void closeDrawer() {
        drawerFragment.closeDrawer();
    }

    @Override
    public void setMainContent(View fragmentToPlace) {
        contentFragment.setMainContent(fragmentToPlace);
    }

    @Override
    public void openDrawer() {
        drawerFragment.openDrawer();
    }

    @Override
    public boolean isDrawerOpen() {
        return drawerFragment.isDrawerOpen();
    }
}
