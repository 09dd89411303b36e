/*
 * Adds search hits posted by SearchWorker to the view's result list on the main thread.
 */
package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Message;

public class SearchResultHandler extends Handler {
	final CloudSearchView owner;

	public SearchResultHandler(CloudSearchView parent) {
		owner = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		// A hit tagged with a version other than the search task's current one is dropped, so
		// results for a replaced keyword never appear.
		if (msg.what == 888
				&& msg.arg1 == owner.searchTask.snapshot().version) {

			synchronized (owner.results) {
				// Duplicates are skipped, and the list refreshes only when something was added.
				// The lock on results is shared with SearchTextWatcher's clear.
				if (!owner.results.contains((CloudFile2) msg.obj)) {
					owner.results.add((CloudFile2) msg.obj);
					owner.fileList.update(true);
				}
			}
		}
	}
}
