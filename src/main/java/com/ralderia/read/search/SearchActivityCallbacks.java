/*
 * Forwards activity events to search. A configuration change relayouts the search view, destroy
 * cancels any running search, and the options menu is suppressed while the reader is in state 3.
 * Key code 4 closes a visible search bar. Other callbacks do nothing.
 */
package com.ralderia.read.search;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

import com.ralderia.app.callback.ActivityCallbackAdapter;

class SearchActivityCallbacks extends ActivityCallbackAdapter {
    final SearchModule module;

    SearchActivityCallbacks(SearchModule module) {
        this.module = module;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        module.searchView.updateLayout();
    }

    @Override
    public boolean onPrepareOptionsMenu(Activity activity) {
        return module.readModule.getState() != 3;
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        module.searchView.cancelSearch();
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Acts only on the first key event (repeat count 0) and only when no tool handler is
        // active. It sets closed and closing, which stops HighlightRenderer drawing, returns to
        // state 1 and restores the toolbars. Returning true consumes the key.
        if (keyCode == 4 && event.getRepeatCount() == 0 && module.readModule.getToolManager().getCurrentToolHandler() == null && module.searchBar.getVisibility() == View.VISIBLE) {
            module.closed = true;
            module.closing = true;
            module.readModule.changeState(1);
            module.readModule.getMainFrame().showToolbars();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
