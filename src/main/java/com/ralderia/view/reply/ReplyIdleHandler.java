package com.ralderia.view.reply;

import android.os.MessageQueue;

/**
 * Defers the owner's idle work until the queue it is added to has nothing pending.
 */
class ReplyIdleHandler implements MessageQueue.IdleHandler {
    final CommentsFragment owner;

    ReplyIdleHandler(CommentsFragment owner) {
        this.owner = owner;
    }

    // Runs once when the queue goes idle, then removes itself.
    @Override
    public boolean queueIdle() {
        owner.onIdle();
        return false;
    }
}
