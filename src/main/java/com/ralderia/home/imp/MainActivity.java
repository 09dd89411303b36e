/*
 * The home activity. It sets the home layout and relays its lifecycle and interaction events to
 * the home manager's two dispatchers. It also drives the app's timers, usage statistics and
 * license activation. Creation dispatches to the manager only after the layout is set, because
 * building the home view looks up views by id. Key presses go to the dispatcher first and reach
 * the base class only when not consumed. Statistics are enabled on create and disabled again after
 * the close is reported on destroy.
 */
package com.ralderia.home.imp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.plat.FxFragmentActivity;
import com.ralderia.license.LicenseManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends FxFragmentActivity {
    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then the dispatcher forwards it to listeners
        // and the data store.
        AppHub.getInstance().getHomeManager().getInteractionDispatcher().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void handleCreate(Bundle savedInstanceState) {
        super.handleCreate(savedInstanceState);
        // The layout must be set before the created event is dispatched, because the home view
        // controller finds the drawer and container views by id.
        setContentView(R.layout._30500_hf_activity_main);
        AppHub.getInstance().getHomeManager().getLifecycleDispatcher().onActivityCreated(this, savedInstanceState);
        AppHub.getInstance().getStatistics().setEnabled(true);
        /**
         * App start time
         */
        AppHub.getInstance().getStatistics().setStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
    }

    @Override
    protected void handleResume() {
        super.handleResume();
        // Timers start on every resume.
        AppHub.getInstance().getTimers().start(this);
    }

    @Override
    protected void handleDestroy() {
        // Listeners and pages are told about the destroy before the base class tears down. The
        // close time is stamped afterwards, then statistics report the close.
        AppHub.getInstance().getHomeManager().getLifecycleDispatcher().onActivityDestroyed(this);
        AppHub.getInstance().getTimers().stop(this);
        super.handleDestroy();
        /**
         * App close time
         */
        AppHub.getInstance().getStatistics().setEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        // The close is reported while statistics are still enabled, and only then are they
        // disabled. They are enabled again on the next create.
        AppHub.getInstance().getStatistics().reportClose(this);
        AppHub.getInstance().getStatistics().setEnabled(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The base class sees the change first, then the listeners and the data store do.
        AppHub.getInstance().getHomeManager().getInteractionDispatcher().onConfigurationChanged(this, newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The dispatcher gets the first chance at every key. For example, back with the drawer
        // open closes the drawer and returns true, so the base class never sees that press.
        if (AppHub.getInstance().getHomeManager().getInteractionDispatcher().onKeyDown(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The dispatcher's result is ignored, so the base class always prepares the menu even if a
        // listener vetoed.
        AppHub.getInstance().getHomeManager().getInteractionDispatcher().onPrepareOptionsMenu(this);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppHub.getInstance().getHomeManager().getLifecycleDispatcher().onActivityStarted(this);
        // Runs on every start: listeners are notified, the license is activated, then statistics
        // start and the consent prompt shows if the user has not answered it yet.
        LicenseManager.activate(this);
        AppHub.getInstance().getStatistics().start(this);
        AppHub.getInstance().getStatistics().promptConsent(this);
    }

    @Override
    protected void onStop() {
        // The statistics consent dialog is dismissed before the base onStop, each time the
        // activity stops.
        AppHub.getInstance().getStatistics().dismissDialog(AppHub.getInstance().getStatistics().getDialog());
        super.onStop();
        // Listeners are told about the stop only after the base onStop has run.
        AppHub.getInstance().getHomeManager().getLifecycleDispatcher().onActivityStopped(this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // The timers are reset on every user interaction, before listeners and the data store are
        // notified.
        AppHub.getInstance().getTimers().reset(this);
        AppHub.getInstance().getHomeManager().getInteractionDispatcher().onUserInteraction(this);
    }
}
