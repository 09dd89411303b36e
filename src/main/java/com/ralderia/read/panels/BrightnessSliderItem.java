/*
 * Handles property 1, the brightness level, for BrightnessModule. Each change is stored in the
 * module and applied to the window only while it is not linked to the system. When the change
 * ends, the value is clamped to 1–255 and saved.
 */
package com.ralderia.read.panels;

import com.ralderia.view.propertybar.PropertyChangeListener;

class BrightnessSliderItem
    implements PropertyChangeListener
{
    final BrightnessModule owner;

    @Override
    public void onChangeFinished()
    {
        if (owner.brightnessValue < 1)
            owner.brightnessValue = 1;
        if (owner.brightnessValue > 255)
            owner.brightnessValue = 255;
        owner.app.getPrefs().putInt("readerbrightness", "value", owner.brightnessValue);
    }

    @Override
    public void onValueChanged(int i, Object obj)
    {
        if (i == 1)
        {
            owner.brightnessValue = ((Integer)obj).intValue();
            // While linked, the value is still kept, so it takes effect once linking is turned
            // off.
            if (!owner.linkToSystem)
            {
                if (owner.brightnessValue <= 1)
                    owner.brightnessValue = 1;
                owner.applyManualBrightness();
            }
        }
    }

    @Override
    public int getPropertyType()
    {
        return 1;
    }

    BrightnessSliderItem(BrightnessModule brightnessmodule)
    {
        owner = brightnessmodule;
    }
}
