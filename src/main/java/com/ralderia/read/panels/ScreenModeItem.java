/*
 * Handles property 2, the display-mode switch. True maps to mode 0 and false to mode 1, matching
 * populatePropertyBar's mapping, and the mode is passed to the navigator at once.
 */
package com.ralderia.read.panels;

import com.ralderia.view.propertybar.PropertyChangeListener;

class ScreenModeItem
    implements PropertyChangeListener
{
    final BrightnessModule owner;

    @Override
    public void onChangeFinished()
    {
    }

    @Override
    public void onValueChanged(int i, Object obj)
    {
        if (i == 2)
        {
            boolean flag = ((Boolean)obj).booleanValue();
            if (flag)
                owner.nightMode = 0;
            else
                owner.nightMode = 1;
            // No preference is written here; loadSettings reads the mode back from the navigator.
            owner.app.getNavigator().setDisplayMode(owner.nightMode);
        }
    }

    @Override
    public int getPropertyType()
    {
        return 2;
    }

    ScreenModeItem(BrightnessModule brightnessmodule)
    {
        owner = brightnessmodule;
    }
}
