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
     * Shows the bar below anchor, in the coordinates of the reader's main frame.
     */
    void show(RectF anchor, boolean showArrow);

    boolean isShowing();

    void dismiss();
}
