package com.ralderia.view.propertybar;

import com.ralderia.app.AppHub;
import com.ralderia.doc.ViewController;

/**
 * Claims the item of a tool on the reader's property bar: choosing the item makes the tool current.
 */
public class ToolItemListener implements PropertyChangeListener {
    private final int mId;
    private final ViewController mTool;

    public ToolItemListener(int id, ViewController tool) {
        mId = id;
        mTool = tool;
    }

    @Override
    public int getPropertyType() {
        return mId;
    }

    @Override
    public void onValueChanged(int property, Object value) {
        if (property == mId)
            AppHub.getInstance().getReaderManager().getToolManager().setCurrentTool(mTool);
    }

    @Override
    public void onChangeFinished() {
    }
}
