/*
 * Activity hooks for the outline panel. On resume, the empty-view text and, outside pad layouts,
 * the phone title are set again from the current resources. The other hooks do nothing: onPrepare
 * returns true and onKeyDown returns false, leaving key events unhandled.
 */
package com.ralderia.read.outline;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.callback.ActivityLifecycleAdapter;
import com.ralderia.app.util.AppResource;

class OutlineLifecycleListener extends ActivityLifecycleAdapter {
    final OutlineComponent component;

    OutlineLifecycleListener(OutlineComponent outlineComponent) {
        this.component = outlineComponent;
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.component.emptyView.setText(this.component.context.getResources().getString(AppResource.getResourceId(AppResource.R2.string, "rv_panel_outline_noinfo", R.string.rv_panel_outline_noinfo)));
        // The title view is filled only when the document view is not in pad layout.
        if (!this.component.viewHolder.getDocumentView().isPad()) {
            this.component.phoneTitleView.setText(this.component.context.getResources().getString(AppResource.getResourceId(AppResource.R2.string, "rv_panel_phone_top_outline", R.string.rv_panel_phone_top_outline)));
        }
    }

    public void onActivityResult(Activity activity, int i, int i2, Intent intent) {
    }

    public boolean onPrepare(Activity activity) {
        return true;
    }

    public boolean onKeyDown(Activity activity, int i, KeyEvent keyEvent) {
        return false;
    }
}
