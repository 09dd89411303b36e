/*
 * Runnable that asks DropboxCloud for a request token and posts the returned code, unchanged, in
 * msg.what to owner.uiHandler.
 */
package com.ralderia.home.cloud.auth;

import android.os.Message;

class DropboxTokenCheckTask implements Runnable {
    final DropboxCloud owner;
    private int result;

    DropboxTokenCheckTask(DropboxCloud owner) {
        this.owner = owner;
        this.result = -1;
    }

    @Override
    public void run() {
        result = owner.obtainRequestToken();
        Message msg = new Message();
        msg.what = result;
        owner.uiHandler.sendMessage(msg);
    }
}
