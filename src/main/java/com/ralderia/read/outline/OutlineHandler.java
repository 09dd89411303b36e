/*
 * Applies outline load results on the handler's looper thread. Message 100 carries the load state
 * in arg1; the panel's views are updated at the current level and the adapter redraws. Other
 * messages are ignored.
 */
package com.ralderia.read.outline;

import android.os.Handler;
import android.os.Message;

class OutlineHandler extends Handler {
    final OutlinePanel panel;

    OutlineHandler(OutlinePanel outlinePanel) {
        this.panel = outlinePanel;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                this.panel.updateState(this.panel.level, message.arg1);
                this.panel.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
