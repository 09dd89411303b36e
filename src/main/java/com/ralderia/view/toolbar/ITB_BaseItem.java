/*
 * Contract for a single toolbar entry. It exposes the entry's view and accepts icon, text, size,
 * padding, selection, visibility, background, tag, gravity and click or long-click listeners.
 * ItemType says whether the entry shows text, an image, both, or custom content.
 */
package com.ralderia.view.toolbar;

import android.view.View;

public abstract interface ITB_BaseItem {
    public enum ItemType {Item_Text, Item_Image, Item_Text_Image, Item_custom}

    public abstract void setIconResource(int resId);

    public abstract void setPadding(int padding);

    public abstract void setSize(int width, int height);

    public abstract void setOnClickListener(View.OnClickListener listener);

    public abstract void setOnLongClickListener(View.OnLongClickListener listener);

    public abstract View getView();
    public abstract void setItemType(ItemType type);
    public abstract void setText(String text);
    public abstract void setTextColor(int color);
    public abstract void setTextSize(float size);
    public abstract void setSelected(boolean selected);
    public abstract void setItemVisible(boolean visible);
    /**
     * Takes the same int orientation value that bars receive through setOrientation.
     */
    public abstract boolean canDisplay(int orientation);
    public abstract void setBackground(int backgroundResource);
    public abstract void setTag(int tag);
    public abstract int getType();
    public abstract void setGravity(int gravity);
}
