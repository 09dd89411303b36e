/*
 * Adds a settable integer level to the styled toolbar item.
 */
package com.ralderia.view.toolbar;

public abstract interface ToolbarItemAdvanced extends ToolbarItemExt {
    public abstract void setLevel(int level);
}
