/*
 * Visibility animation for the outline panel. Before the base show runs, the panel's views are
 * updated from the component's panelState and the panel's load state, and the visibility and item
 * count are logged. Hiding defers to the base class.
 */
package com.ralderia.read.outline;

import android.view.View;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.view.anim.VisibilityAnimation;

class OutlineVisibilityAnimation extends VisibilityAnimation {
    final OutlineComponent component;

    OutlineVisibilityAnimation(OutlineComponent outlineComponent, int i, View view, View view2, int i2) {
        super(i, view, view2, i2);
        this.component = outlineComponent;
    }

    @Override
    public void onShow() {
        this.component.panel.updateState(this.component.panelState, this.component.panel.getState());
        AppLogger.info("==/", "mContent.getVisibility():(VISIBLE:0, INVISIBLE:4, GONE:8):" + this.component.contentView.getVisibility() + ", mOutlineArr.size():" + this.component.outlineItems.size());
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
    }
}
