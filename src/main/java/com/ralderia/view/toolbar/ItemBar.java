package com.ralderia.view.toolbar;

/**
 * Bar variant that can add an item without naming a position, and mark one of its items as the
 * selected one.
 */
public abstract interface ItemBar extends ITB_BaseBar {
    public abstract void addItem(ITB_BaseItem item);

    /**
     * Selects the given item and deselects every other item of the bar.
     */
    public abstract void setSelectedItem(ITB_BaseItem item);

    default boolean detachItem(ITB_BaseItem item) {
        return removeItem(item);
    }
}
