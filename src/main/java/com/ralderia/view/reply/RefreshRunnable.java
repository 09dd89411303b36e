/*
 * A runnable whose only work is to reload the owning fragment's comments.
 */
package com.ralderia.view.reply;

class RefreshRunnable implements Runnable {
    final CommentsFragment owner;

    RefreshRunnable(CommentsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reloadComments();
    }
}
