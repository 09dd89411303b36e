/*
 * Handles property 5 for ReaderPanel: on any value change for that property it opens the panel
 * through showPanel, then hides the main frame's property bar.
 */
package com.ralderia.read.panels;

import com.ralderia.view.propertybar.PropertyChangeListener;

class ResetItem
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
        if (5 == i)
        {
            owner.showPanel();
            owner.readerManager.getMainFrame().hidePropertyBar();
        }
    }

    @Override
    public int getPropertyType()
    {
        return 5;
    }

    ResetItem(ReaderPanel readerPanel)
    {
        owner = readerPanel;
    }
}
