/*
 * Saves BrightnessModule's brightness level when the first state argument is 4 and differs from
 * the second. The level is clamped to 1–255 first, so this path stores only values in that range.
 */
package com.ralderia.read.panels;

import com.ralderia.read.ReadPageListener;

class ReaderBrightnessListener
    implements ReadPageListener
{
    final BrightnessModule owner;

    @Override
    public void onStateChanged(int i, int j)
    {
        // A report whose two states are equal changes nothing.
        if (j == i)
            return;
        if (i == 4)
        {
            if (owner.brightnessValue < 1)
                owner.brightnessValue = 1;
            if (owner.brightnessValue > 255)
                owner.brightnessValue = 255;
            owner.app.getPrefs().putInt("readerbrightness", "value", owner.brightnessValue);
        }
    }

    ReaderBrightnessListener(BrightnessModule brightnessmodule)
    {
        owner = brightnessmodule;
    }
}
