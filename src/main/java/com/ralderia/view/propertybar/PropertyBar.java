package com.ralderia.view.propertybar;

import android.graphics.RectF;

/**
 * The reader's property bar: a popup of controls, one for each property given a value (a slider
 * for an Integer, a switch for a Boolean). A control's changes go to the listeners of its
 * property.
 */
public interface PropertyBar {
    /**
     * Sets the value the property's control shows, without telling the listeners.
     */
    void setValue(int property, Object value);

    void addListener(PropertyChangeListener listener);

    void removeListener(PropertyChangeListener listener);

    /**
     * Shows or hides the property's control; a Boolean property without one gets a switch.
     */
    void setItemVisible(int property, boolean visible);

    /**
     * The listener of the selected annotation's properties (1 colour, 2 opacity, 4 line width):
     * setProperty gives their values, setSupportedProperties the properties (bit flags of the
     * same ids) whose rows the bar shows in place of its controls until it is dismissed.
     */
    void setPropertyChangeListener(PropertyBarValueListener listener);

    void setProperty(long property, int value);

    void setProperty(long property, float value);

    void setSupportedProperties(long properties);

    /**
     * Shows the bar below anchor, in the coordinates of the reader's main frame.
     */
    void show(RectF anchor, boolean showArrow);

    boolean isShowing();

    /**
     * Moves a shown bar to the new anchor; a hidden one stays hidden.
     */
    default void update(RectF anchor) {
        if (isShowing())
            show(anchor, false);
    }

    void dismiss();
}
