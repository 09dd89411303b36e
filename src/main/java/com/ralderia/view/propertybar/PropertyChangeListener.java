package com.ralderia.view.propertybar;

/**
 * Hears the property bar's control of one property (getPropertyType): each change of its value,
 * and the end of a change (a slider let go).
 */
public interface PropertyChangeListener {
    void onValueChanged(int property, Object value);

    void onChangeFinished();

    int getPropertyType();
}
