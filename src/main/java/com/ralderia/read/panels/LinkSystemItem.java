/*
 * Handles property 3, the link-to-system switch. It records the new flag in BrightnessModule and
 * saves it at once. It then switches the window between system brightness and the module's manual
 * level.
 */
package com.ralderia.read.panels;

import com.ralderia.view.propertybar.PropertyChangeListener;

class LinkSystemItem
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
        if (i == 3)
        {
            owner.linkToSystem = ((Boolean)obj).booleanValue();
            // The flag is saved on each change rather than in onChangeFinished, which does nothing
            // here.
            owner.app.getPrefs().putBoolean("brightness", "linktosystem", owner.linkToSystem);
            if (owner.linkToSystem)
                owner.useSystemBrightness();
            else
                owner.applyManualBrightness();
        }
    }

    @Override
    public int getPropertyType()
    {
        return 3;
    }

    LinkSystemItem(BrightnessModule brightnessmodule)
    {
        owner = brightnessmodule;
    }
}
