package com.ralderia.home.cloud.auth;

import android.app.ProgressDialog;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.document.DocumentInfo;
import com.ralderia.doc.DocumentLifecycleListener;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.home.cloud.CloudConfig;

/**
 * The Zaltero Cloud module, registered by the cloud page once a Zaltero Cloud sign-in is stored
 * or the device turns out to be activated for it. Starting it marks the service as in use, adds
 * the client to the cloud page and starts the reading sync: when the reader closes a local copy
 * of a Zaltero Cloud document, where it was left is sent to the service.
 */
public class ZalteroCloudSync extends SsoCloud implements DocumentLifecycleListener {
    @Override
    public boolean loadModule() {
        CloudConfig.zalteroCloudActive = true;
        AppHub.getInstance().getReaderManager().getDocumentView().registerDocumentListener(this);
        return super.loadModule();
    }

    @Override
    public void onDocumentClosed(DM_Document document) {
        String path = document.getFileDescriptor().filePath;
        if (!isCloudPath(path))
            return;
        DocumentView view = AppHub.getInstance().getReaderManager().getDocumentView();
        DocumentInfo info = new DocumentInfo(view.getCurrentPage(), view.getState());
        progressDialog = new ProgressDialog(AppHub.getInstance().getHomeManager().getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(AppHub.getInstance().getContext().getString(R.string.cloud_synreading));
        progressDialog.show();
        AppHub.getInstance().getSettings().runInThread(new CloudFileOpenTask(this, path, info), false);
    }
}
