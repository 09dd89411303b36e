package com.ralderia.home.actions;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the search text empties the list and starts a new search for the text; hits
 * then arrive as message 11001.
 */
class TipBarInputListener implements TextWatcher {
    final LocalTab owner;

    TipBarInputListener(LocalTab owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.fileItems.clear();
        owner.fileLoader.search(s.toString());
        owner.fileAdapter.refresh(true);
    }
}
