/*
 * Runs on a worker thread. It asks the current server's service to delete the given items and
 * posts the returned code as message.what to the module's serverHandler, which processes it on
 * that handler's thread.
 */
package com.ralderia.home.cloud;

import android.os.Message;

import java.util.List;

class CloudDeleteTask implements Runnable {
    private int result;
    final CloudHomeModule owner;
    private List<CloudFile2> items;

    CloudDeleteTask(CloudHomeModule module, List list) {
        owner = module;
        items = list;
    }

    @Override
    public void run() {
        result = owner.currentServer.service.delete(owner.currentServer, items);
        Message message = new Message();
        message.what = result;
        owner.serverHandler.sendMessage(message);
    }
}
