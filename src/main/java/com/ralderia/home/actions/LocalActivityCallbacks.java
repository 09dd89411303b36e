package com.ralderia.home.actions;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.AppHub;
import com.ralderia.app.callback.ActivityCallbackAdapter;

/**
 * While the tab is shown in the edit or search view, the back key leaves that view for the one
 * it was entered from, and is consumed.
 */
class LocalActivityCallbacks extends ActivityCallbackAdapter {
    final LocalTab owner;

    LocalActivityCallbacks(LocalTab owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && AppHub.getInstance().getHomeManager().getCurrentPage() == owner
                && (owner.state == LocalTab.STATE_EDIT || owner.state == LocalTab.STATE_SELECT)) {
            owner.setState(owner.previousState);
            return true;
        }
        return false;
    }
}
