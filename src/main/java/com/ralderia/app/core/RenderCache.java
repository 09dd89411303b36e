package com.ralderia.app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's render and share service, built once by AppHub.getRenderCache.
 */
public class RenderCache {
    public RenderCache() {
    }

    /**
     * Offers the files to other apps through the system chooser: one file as a single stream,
     * several as a list. An empty list shows nothing.
     */
    public void shareFiles(Activity activity, List<String> filePaths) {
        if (filePaths.isEmpty()) {
            return;
        }
        Intent intent;
        if (filePaths.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePaths.get(0))));
        } else {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (String path : filePaths) {
                uris.add(Uri.fromFile(new File(path)));
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("application/pdf");
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Offers a message through the system chooser titled chooserTitle: the file at filePath as
     * a stream of mimeType (any type when null), or else plain text, with the recipients, subject
     * and text given; null parts are left out.
     */
    public void showShare(Activity activity, String filePath, String mimeType, String[] recipients, String chooserTitle, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (filePath != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            intent.setType(mimeType != null ? mimeType : "*/*");
        } else {
            intent.setType("text/plain");
        }
        if (recipients != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        }
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
