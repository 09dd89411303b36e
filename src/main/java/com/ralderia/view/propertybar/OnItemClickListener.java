package com.ralderia.view.propertybar;

/**
 * Hears the items of the annotation menu (AnnotMenu.setItems), by item id.
 */
public interface OnItemClickListener {
    void onItemClick(int itemId);
}
