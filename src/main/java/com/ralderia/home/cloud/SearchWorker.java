/*
 * Background loop that filters a fixed list of cloud files by keyword and posts each match to a
 * Handler. setKeyword and snapshot share a lock, so a keyword and its version are always read
 * together. The loop polls the snapshot every 100 ms and searches only when a new keyword and
 * version are present. Each match is sent as message 888 with the query version in arg1, which
 * SearchResultHandler compares with the latest snapshot; cancel ends the loop after the current
 * pass.
 */
package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Message;

import com.ralderia.app.util.FileUtil;

import java.util.ArrayList;

class SearchWorker implements Runnable {
	private String keyword = new String();
	private boolean cancelled = false;
	/**
	 * Starts at 0 and goes up on each setKeyword; the run loop's initial -1 makes sure the first
	 * non-empty keyword is searched.
	 */
	private int version = 0;
	private Handler handler;
	private ArrayList<CloudFile2> items;

	public SearchWorker(ArrayList<CloudFile2> items,
			Handler handler) {
		this.items = items;
		this.handler = handler;
	}

	private boolean searchItems(SearchQuery query, ArrayList<CloudFile2> items) {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				// Ends a stale pass as soon as setKeyword has replaced the keyword or version the
				// query was taken from.
				if (query.keyword != keyword || query.version != version) {
					return false;
				}

				// A match needs the keyword in the lowercased file name and a .pdf ending on the
				// full path; the keyword is already lowercase from setKeyword.
				if (FileUtil.getFileName(items.get(i).path).toLowerCase().contains(query.keyword) && items.get(i).path.toLowerCase().endsWith(".pdf")) {
					Message msg = new Message();
					msg.what = 888;
					msg.arg1 = query.version;
					// The keyword is stored on the shared item as its highlight before the item is
					// posted.
					items.get(i).highlight = query.keyword;
					msg.obj = items.get(i);
					handler.sendMessage(msg);
				}
			}
		}
		return true;
	}

	public void cancel() {
		this.cancelled = true;
	}

	public void setKeyword(String keyword) {
		synchronized (this) {
			this.keyword = keyword.toLowerCase();
			this.version++;
		}
	}

	public SearchQuery snapshot() {
		synchronized (this) {
			return new SearchQuery(this.keyword, this.version);
		}
	}

	@Override
	public void run() {
		SearchQuery ready = new SearchQuery(null, -1);
		while (!cancelled) {
			SearchQuery query = snapshot();

			// Waits when the keyword is empty or matches the last completed search. After
			// setKeyword("ab") moves the version from 0 to 1, snapshot ("ab", 1) differs from
			// (null, -1), so the search runs once and that query becomes ready.
			if (query.keyword == null || query.keyword.length() <= 0
					|| query.keyword == ready.keyword
					|| query.version == ready.version) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}

			searchItems(query, items);
			ready = query;
		}
	}
}
