package com.ralderia.module.signature;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * The views of one row of the signature list, kept in the row's tag.
 */
class SignItemViewHolder {
    CheckBox checkBox;
    ImageView thumbnail;
    ImageView lockIcon;
    View deleteButton;
}
