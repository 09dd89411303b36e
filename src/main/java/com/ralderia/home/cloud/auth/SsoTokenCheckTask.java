/*
 * Runnable that runs SsoCloud.loadSettings and posts its status code, unchanged, in msg.what to
 * owner.syncHandler.
 */
package com.ralderia.home.cloud.auth;

import android.os.Message;

class SsoTokenCheckTask implements Runnable {
    final SsoCloud owner;
    private int result;

    SsoTokenCheckTask(SsoCloud owner) {
        this.owner = owner;
        this.result = -1;
    }

    @Override
    public void run() {
        result = SsoCloud.loadSettings();
        Message msg = new Message();
        msg.what = result;
        owner.syncHandler.sendMessage(msg);
    }
}
