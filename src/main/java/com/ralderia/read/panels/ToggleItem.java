/*
 * Handles property 4 for ReaderPanel: it stores the new on/off state in optionEnabled, writes it
 * back to the property bar and calls applySettings, so the change takes effect right away.
 */
package com.ralderia.read.panels;

import com.ralderia.view.propertybar.PropertyChangeListener;

class ToggleItem
    implements PropertyChangeListener
{
    final ReaderPanel owner;

    @Override
    public void onChangeFinished()
    {
    }

    @Override
    public void onValueChanged(int i, Object obj)
    {
        if (4 == i)
        {
            owner.optionEnabled = ((Boolean)obj).booleanValue();
            owner.propertyBar.setValue(4, Boolean.valueOf(owner.optionEnabled));
            owner.applySettings();
        }
    }

    @Override
    public int getPropertyType()
    {
        return 4;
    }

    ToggleItem(ReaderPanel readerPanel)
    {
        owner = readerPanel;
    }
}
