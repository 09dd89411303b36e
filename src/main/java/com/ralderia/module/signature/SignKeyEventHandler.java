/*
 * Hooks activity events for the signature module: it answers the options-menu prepare call, routes
 * Back to the signature view while that view is the current tool, and releases the view on
 * destroy.
 */
package com.ralderia.module.signature;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.AppHub;

class SignKeyEventHandler extends com.ralderia.app.callback.ActivityCallbackAdapter
{

    final SignatureModule module;

    public boolean onPrepareOptionsMenu(Activity activity)
    {
        // Returns false while the signature view is the current tool and true otherwise.
        return AppHub.getInstance().getReaderManager().getToolManager().getCurrentTool() != module.signView;
    }

    public boolean onKeyDown(Activity activity, int i, KeyEvent keyevent)
    {
        boolean flag = false;
        // Back key leaves signing when the signature tool is active
        if(i == 4)
        {
            // The parameter is reused for the repeat count, so only the first Back event (count 0)
            // is consumed; returning true reports it handled.
            i = keyevent.getRepeatCount();
            if(i == 0 && AppHub.getInstance().getReaderManager().getToolManager().getCurrentTool() == module.signView)
            {
                module.signView.onBackPressed();
                flag = true;
            }
        }
        return flag;
    }

    public void onDestroy(Activity activity)
    {
        if(module.signView != null)
            module.signView.release();
    }

    SignKeyEventHandler(SignatureModule module)
    {
        super();
        this.module = module;
    }
}
