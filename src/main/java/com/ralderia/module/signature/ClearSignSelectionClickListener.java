/*
 * Clears the reader's current tool when its view is clicked, unless the click is a rapid repeat or
 * the module's signature view reports itself busy.
 */
package com.ralderia.module.signature;

import android.view.View;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;

class ClearSignSelectionClickListener
    implements android.view.View.OnClickListener
{

    final SignatureModule module;

    public void onClick(View view)
    {
        if(!ClickThrottle.isFastDoubleClick() && !module.signView.isBusy())
            AppHub.getInstance().getReaderManager().getToolManager().setCurrentTool(null);
    }

    ClearSignSelectionClickListener(SignatureModule module)
    {
        this.module = module;
    }
}
