/*
 * Holds references to the child views of one row, from checkbox and icons to the name, date, size
 * and detail texts, as plain public fields. The protected constructor limits creation to this
 * package and subclasses.
 */
package com.ralderia.view.filebrowser.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class FileItemViewHolder {
    
    public View rootView;
    public View contentView;
    public View padding;
    public View checkContainer;
    public CheckBox checkBox;
    public View selectionView;
    public View infoContainer;
    public ImageView iconView;
    public ImageView thumbnailView;
    public ImageView badgeView;
    public TextView nameText;
    public TextView dateText;
    public TextView sizeText;
    public TextView detailText;
    public ImageView lockView;
    public ImageView arrowView;
    public TextView extensionText;
    public View divider;
    
    protected FileItemViewHolder() {}
}
