/*
 * Click handler for the mode-1 choice of one row: it has the adapter update that row's radio
 * buttons for 1, then stores 1 as the certificate's mode.
 */
package com.ralderia.security.cert.certlist;

import android.view.View;

class ModeOneClickListener implements android.view.View.OnClickListener {

    ModeOneClickListener(CertListAdapter certListController, CertViewHolder certViewHolder, CertInfo certInfo) {
        adapter = certListController;
        holder = certViewHolder;
        this.certInfo = certInfo;
    }

    @Override
    public void onClick(View view) {
        adapter.updateRadioButtons(holder, 1);
        certInfo.mode = 1;
    }

    final CertListAdapter adapter;
    final CertViewHolder holder;
    final CertInfo certInfo;
}
