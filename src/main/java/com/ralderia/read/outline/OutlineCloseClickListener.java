/*
 * Closes the reader's open panel on any click; the stored component is not used.
 */
package com.ralderia.read.outline;

import android.view.View;

import com.ralderia.app.AppHub;

class OutlineCloseClickListener implements View.OnClickListener {
    final OutlineComponent component;

    OutlineCloseClickListener(OutlineComponent outlineComponent) {
        this.component = outlineComponent;
    }

    @Override
    public void onClick(View view) {
        AppHub.getInstance().getReaderManager().getPanelManager().closePanel();
    }
}
