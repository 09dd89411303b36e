/*
 * Holds the row layout, icon and title views of one outline row together with the owning panel;
 * the icon and title start null.
 */
package com.ralderia.read.outline;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class OutlineViewHolder {
    final OutlinePanel panel;
    LinearLayout rowLayout;
    ImageView iconView;
    TextView titleView;

    OutlineViewHolder(OutlinePanel outlinePanel) {
        this.panel = outlinePanel;
        this.titleView = null;
        this.iconView = null;
    }
}
