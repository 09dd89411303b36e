/*
 * Caches the five text views of one reviewer row so that recycled rows in ReviewerAdapter skip the
 * lookups.
 */
package com.ralderia.module.sharedreview;

import android.widget.TextView;

class ViewHolder {
    public TextView emailView;
    public TextView nameView;
    public TextView dutyView;
    public TextView identityView;
    public TextView historyView;
    final DocInfoDialog dialog;

    ViewHolder(DocInfoDialog dialog) {
        this.dialog = dialog;
    }
}
