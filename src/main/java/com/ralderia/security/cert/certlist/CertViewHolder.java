/*
 * Bundles the views of one certificate row with the controller that owns the list, so the row's
 * click listeners and the adapter can reach the row's title, icons, checkbox and three radio
 * buttons through one object.
 */
package com.ralderia.security.cert.certlist;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

final class CertViewHolder {

    public LinearLayout itemLayout;
    public RadioButton radioNone;
    public RadioButton radioOne;
    public RadioButton radioTwo;
    final CertListController controller;
    public TextView titleText;
    public ImageView warnIcon;
    public ImageView expandIcon;
    public ImageView lockIcon;
    public CheckBox checkBox;
    public ImageView iconView;

    CertViewHolder(CertListController certListController) {
        controller = certListController;
    }
}
