/*
 * Hosts the navigation drawer's content. It inflates a plain container that callers fill through
 * addContent and empty through clearContent, and it wraps a DrawerLayout so the drawer can be
 * opened, closed, locked and unlocked. setUpDrawer has to run before openDrawer, closeDrawer,
 * lockDrawer or unlockDrawer, because those dereference drawerLayout without a check. The
 * container is only set once the view has been created.
 */
package com.ralderia.home.imp;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.plat.BaseFragment;

public class HM_DrawerFragment extends BaseFragment {
    private DrawerLayout drawerLayout;
    private View drawerView;
    private RelativeLayout contentLayout;
    private int selectedPosition = 0;
    private NavigationListener listener;

    @Override
    public View handleCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is inflated with attachToRoot false and returned as the fragment's view.
        // It is also kept, because addContent and clearContent change its children and would fail
        // on a null field before this runs.
        contentLayout = (RelativeLayout) inflater.inflate(R.layout._30500_hf_fragment_container, container, false);
        return contentLayout;
    }

    public void setUpDrawer(int fragmentId, DrawerLayout drawerLayout) {
        // The drawer view is looked up in the host activity, not in this fragment's layout. It is
        // the view that openDrawer, closeDrawer and isDrawerOpen pass to the DrawerLayout.
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable._9_30500_hf_drawer_shadow, Gravity.START);
        this.drawerLayout.setFocusableInTouchMode(false);
    }

    @Override
    public void handleAttach(Activity activity) {
        super.handleAttach(activity);
    }

    @Override
    public void handleCreate(Bundle savedInstanceState) {
        super.handleCreate(savedInstanceState);
    }

    @Override
    public void handleCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.handleCreateOptionsMenu(menu, inflater);
    }

    public void addContent(View view) {
        contentLayout.addView(view);
    }

    public void setDrawerListener(NavigationListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleActivityCreated(Bundle bundle) {
        super.handleActivityCreated(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public void handleSaveInstanceState(Bundle outState) {
        super.handleSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    @Override
    public void handleDetach() {
        super.handleDetach();
    }

    public boolean isDrawerOpen() {
        // Returns false rather than throwing when setUpDrawer has not run yet.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(drawerView);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerView);
    }

    public void clearContent() {
        contentLayout.removeAllViews();
    }

    public void lockDrawer() {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer closed and stops the user from swiping it open.
        // unlockDrawer restores normal gestures.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
