/*
 * Saves the reply dialog's text. It hides the keyboard and dismisses the dialog, then passes the
 * trimmed text to the callback only when that text differs from getText.
 */
package com.ralderia.view.reply;

import android.view.View;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;

class ReplyTextSaveClickListener implements View.OnClickListener {
    final ReplyDialog owner;

    ReplyTextSaveClickListener(ReplyDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        ClickThrottle.hideSoftInput(owner.editText);
        AppHub.getInstance().getCommands().dismiss(owner);
        if (owner.callback != null && owner.editText.getText() != null) {
            String newText = owner.editText.getText().toString().trim();
            // For example, an original of "ok" and an entry of " ok " are equal after trimming, so
            // setText is skipped. A null getText always counts as changed.
            if (!newText.equals(owner.callback.getText()))
                owner.callback.setText(newText);
        }
    }
}
