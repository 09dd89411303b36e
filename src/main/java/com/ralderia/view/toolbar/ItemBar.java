package com.ralderia.view.toolbar;

/**
 * Bar variant that can add an item without naming a position.
 */
public abstract interface ItemBar extends ITB_BaseBar {
    public abstract void addItem(ITB_BaseItem item);
}
