/*
 * On each click that is not a fast repeat, toggles the owning markup controller's
 * continuous-create flag, stores the new value, swaps the toolbar icon to match and hands the
 * value to AnnotSettings.
 */
package com.ralderia.annot.tm.squiggly;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AnnotSettings;
import com.ralderia.app.util.AppResource;
import com.ralderia.annot.textmarkup.underline.UnderlineController;
import com.ralderia.app.util.ClickThrottle;

/**
 * The continuous-create item of the markup tools' bar (underline, strikeout, squiggly).
 */
public class SquigglyContinuousCreateClickListener implements View.OnClickListener {
    final UnderlineController mOwner;

    public SquigglyContinuousCreateClickListener(UnderlineController owner) {
        this.mOwner = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(final View v) {
        // Clicks that ClickThrottle reports as a fast double click are ignored entirely, so the
        // flag, stored value, icon and global setting all stay unchanged.
        if (!ClickThrottle.isFastDoubleClick()) {
            if (this.mOwner.continuousAdd) {
                this.mOwner.continuousAdd = false;
                // The key is the controller's type followed by "_continuous_create"; a type of "X"
                // is stored under "X_continuous_create", so each markup type keeps its own
                // setting.
                AppHub.getInstance().getNavigator().putBoolean(this.mOwner.getType() + "_continuous_create", this.mOwner.continuousAdd);
                this.mOwner.mContinuousCreateItem.setImageResource(AppResource.getResourceId(AppResource.R2.drawable, "rd_annot_create_continuously_false_selector", R.drawable._30500_rd_annot_create_continuously_false_selector));
            } else {
                this.mOwner.continuousAdd = true;
                AppHub.getInstance().getNavigator().putBoolean(this.mOwner.getType() + "_continuous_create", this.mOwner.continuousAdd);
                this.mOwner.mContinuousCreateItem.setImageResource(AppResource.getResourceId(AppResource.R2.drawable, "rd_annot_create_continuously_true_selector", R.drawable._30500_rd_annot_create_continuously_true_selector));
            }
            // This runs after either branch, so the global setting always matches the flag just
            // stored.
            AnnotSettings.setContinuous(this.mOwner.continuousAdd);
        }
    }
}
