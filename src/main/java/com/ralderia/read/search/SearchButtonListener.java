/*
 * Opens search from the toolbar button. It ignores fast repeat taps, refreshes the data store,
 * hides the toolbars and switches the reader to state 3, where SearchPageListener shows the bar.
 * It then resets the module's search state and focuses the input.
 */
package com.ralderia.read.search;

import android.view.View;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;

class SearchButtonListener implements View.OnClickListener {
    final SearchModule module;

    SearchButtonListener(SearchModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastDoubleClick()) {
            return;
        }
        AppHub.getInstance().getDataStore().refresh();
        module.readModule.getMainFrame().hideToolbars();
        module.readModule.changeState(3);
        module.resetSearchState();
    }
}
