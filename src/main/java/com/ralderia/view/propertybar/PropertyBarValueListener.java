package com.ralderia.view.propertybar;

/**
 * Hears the annotation rows of the property bar (setPropertyChangeListener): the property (1
 * colour, 2 opacity, 4 line width) and its new value. onIntProperty, onFloatProperty and
 * onStringProperty are other names of the three; a listener overrides either name.
 */
public interface PropertyBarValueListener {
    default void onValueChanged(long property, int value) {
        onIntProperty(property, value);
    }

    default void onValueChanged(long property, float value) {
        onFloatProperty(property, value);
    }

    default void onValueChanged(long property, String value) {
        onStringProperty(property, value);
    }

    /**
     * A listener without int properties ignores them; so for the two below.
     */
    default void onIntProperty(long property, int value) {
    }

    default void onFloatProperty(long property, float value) {
    }

    default void onStringProperty(long property, String value) {
    }
}
