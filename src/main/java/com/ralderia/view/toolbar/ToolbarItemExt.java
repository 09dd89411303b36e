/*
 * Adds a settable integer style to the basic toolbar item.
 */
package com.ralderia.view.toolbar;

public abstract interface ToolbarItemExt extends ITB_BaseItem {
    public abstract void setStyle(int style);

}
