/*
 * Closes the comments fragment through the app hub's command object when the view this listener is
 * attached to is clicked.
 */
package com.ralderia.view.reply;

import android.view.View;

import com.ralderia.app.AppHub;

class BackClickListener implements View.OnClickListener {
    final CommentsFragment owner;

    BackClickListener(CommentsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AppHub.getInstance().getCommands().dismiss(owner);
    }
}
