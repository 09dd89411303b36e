package com.ralderia.view.reply;

import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;

/**
 * Registers the comment handler with the reader, so comments and replies can be added, changed
 * and deleted.
 */
public class ReplyModule implements AppModule {

    @Override
    public boolean loadModule() {
        AppHub.getInstance().getReaderManager().getAnnotManager().registerAnnotHandler(new ReplyAnnotHandler());
        return true;
    }

    @Override
    public String getName() {
        return "ReplyModule";
    }
}
