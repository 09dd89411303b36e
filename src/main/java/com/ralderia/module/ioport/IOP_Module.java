/*
 * Registers an app module named IOPortModule whose loadModule does no work and always succeeds.
 * The field initializers read the hub's reader and context at construction, so AppHub must hold
 * them by then.
 */
package com.ralderia.module.ioport;

import android.content.Context;

import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.read.ReadModule;

public class IOP_Module implements AppModule
{
    public static int MODE_READ = 1;
    public static int MODE_WRITE = 2;
    
    protected AppHub app = AppHub.getInstance();
    protected ReadModule reader = app.getReaderManager();
    protected Context context = app.getContext();
    
    @Override
    public boolean loadModule()
    {
        return true;
    }
    
    @Override
    public String getName()
    {
        return "IOPortModule";
    }

    /**
     * Document event that always reports that it modifies the document.
     */
    class IOPortEvent extends DM_Event
    {
        @Override
        public boolean isModifyDocument()
        {
            return true;
        }
    }
}
