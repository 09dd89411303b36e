/*
 * Finishes a share on this handler's thread. It reads the link from the message data under "url",
 * the item from obj and the chosen option from what. After hiding progress, it either reports
 * failure or reports success and delivers the link: option 0 opens a share screen with a subject
 * and text, and option 1 copies the link to the clipboard.
 */
package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class CloudShareResultHandler extends Handler {
    final CloudHomeModule owner;

    CloudShareResultHandler(CloudHomeModule module) {
        owner = module;
    }

    @Override
    public void handleMessage(Message message) {
        String url = (String) message.getData().getCharSequence("url");
        CloudFile2 item = (CloudFile2) message.obj;
        int which = message.what;
        try {
            owner.dismissProgress();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // A null url is the only failure signal, and the option index is not consulted in that
        // case.
        if (url == null) {
            AppHub.getInstance().getDialogManager()
                    .showToast(AppHub.getInstance().getContext().getString(R.string.cloud_sharefailed));
            return;
        }
        AppHub.getInstance().getDialogManager()
                .showToast(AppHub.getInstance().getContext().getString(R.string.cloud_sharesuccess));
        if (which == 0) {
            String subject = owner.currentServer.id + " share.";
            // For example, item a.pdf, service title T and url U produce: Hi, Here's a link to
            // "a.pdf" in my T:U.
            String share = "Hi, Here's a link to \"" + item.name + "\" in my " + owner.currentServer.service.getTitle() + ":" + url;
            AppHub.getInstance().getRenderCache().showShare(AppHub.getInstance().getHomeManager().getActivity(), null, null, null, null, subject, share);
        } else if (which == 1) {
            ((ClipboardManager) AppHub.getInstance().getContext().getSystemService("clipboard")).setText(url);
        }
    }
}
