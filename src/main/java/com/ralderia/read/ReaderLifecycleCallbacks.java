/*
 * Forwards each of the six activity lifecycle events, created through destroyed, from the reader
 * activity to the owner's lifecycleListeners: the activity calls one method per event and that
 * method loops over a fresh copy of the list.
 */
package com.ralderia.read;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.callback.ActivityLifecycleListener;

import java.util.ArrayList;

/**
 * Lifecycle dispatcher of the reader activity: each event goes to the listeners registered with
 * the reader, in the order they were added.
 */
class ReaderLifecycleCallbacks implements ActivityLifecycleListener {
	final DocumentController owner;

	ReaderLifecycleCallbacks(DocumentController owner) {
		this.owner = owner;
	}

	/**
	 * The owner's list is copied on every call, so a listener added or removed while an event is
	 * being dispatched only changes later events, and the loop never walks a list that is being
	 * changed.
	 */
	private ArrayList<ActivityLifecycleListener> listeners() {
		return new ArrayList<ActivityLifecycleListener>(owner.lifecycleListeners);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		for (ActivityLifecycleListener listener : listeners()) {
			listener.onActivityCreated(activity, savedInstanceState);
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		for (ActivityLifecycleListener listener : listeners()) {
			listener.onActivityStarted(activity);
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		for (ActivityLifecycleListener listener : listeners()) {
			listener.onActivityResumed(activity);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		for (ActivityLifecycleListener listener : listeners()) {
			listener.onActivityPaused(activity);
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		for (ActivityLifecycleListener listener : listeners()) {
			listener.onActivityStopped(activity);
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		for (ActivityLifecycleListener listener : listeners()) {
			listener.onActivityDestroyed(activity);
		}
	}
}
