package com.ralderia.read;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppHub;
import com.ralderia.app.callback.ActivityCallbacks;

import java.util.ArrayList;

/**
 * Interaction dispatcher of the reader activity: the callbacks registered with the reader get
 * each event first, then AppHub's data store, as on the home screen.
 */
class ReaderInteractionCallbacks implements ActivityCallbacks {
	final DocumentController owner;

	ReaderInteractionCallbacks(DocumentController owner) {
		this.owner = owner;
	}

	private ArrayList<ActivityCallbacks> callbacks() {
		return new ArrayList<ActivityCallbacks>(owner.activityCallbacks);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for (ActivityCallbacks callback : callbacks()) {
			callback.onActivityResult(activity, requestCode, resultCode, data);
		}
		AppHub.getInstance().getDataStore().onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		for (ActivityCallbacks callback : callbacks()) {
			callback.onConfigurationChanged(activity, newConfig);
		}
		AppHub.getInstance().getDataStore().onConfigurationChanged(activity, newConfig);
	}

	/**
	 * The menu shows only if every callback and the data store agree.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Activity activity) {
		for (ActivityCallbacks callback : callbacks()) {
			if (!callback.onPrepareOptionsMenu(activity)) {
				return false;
			}
		}
		return AppHub.getInstance().getDataStore().onPrepareOptionsMenu(activity);
	}

	/**
	 * The first callback that consumes the key ends the dispatch.
	 */
	@Override
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
		for (ActivityCallbacks callback : callbacks()) {
			if (callback.onKeyDown(activity, keyCode, event)) {
				return true;
			}
		}
		return AppHub.getInstance().getDataStore().onKeyDown(activity, keyCode, event);
	}

	@Override
	public void onUserInteraction(Activity activity) {
		for (ActivityCallbacks callback : callbacks()) {
			callback.onUserInteraction(activity);
		}
		AppHub.getInstance().getDataStore().onUserInteraction(activity);
	}

	@Override
	public void onBackPressed(Activity activity) {
		for (ActivityCallbacks callback : callbacks()) {
			callback.onBackPressed(activity);
		}
		AppHub.getInstance().getDataStore().onBackPressed(activity);
	}
}
