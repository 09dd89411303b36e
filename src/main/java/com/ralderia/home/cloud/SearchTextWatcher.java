/*
 * Restarts the cloud file search on every text change.
 */
package com.ralderia.home.cloud;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class SearchTextWatcher implements TextWatcher {
	final CloudSearchView owner;

	public SearchTextWatcher(CloudSearchView parent) {
		owner = parent;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		if (s.length() > 0) {
			owner.clearButton.setVisibility(View.VISIBLE);
		} else {
			owner.clearButton.setVisibility(View.INVISIBLE);
		}
		// setKeyword bumps the version. Clearing results and removing queued 888 messages then
		// discards every hit for the previous keyword, including hits already posted.
		owner.searchTask.setKeyword(s.toString());
		synchronized (owner.results) {
			owner.results.clear();
		}
		owner.handler.removeMessages(888);
		owner.fileList.update(true);
	}
}
