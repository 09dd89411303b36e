/*
 * Click handler for the mode-2 choice of one row: it has the adapter update that row's radio
 * buttons for 2, then stores 2 as the certificate's mode.
 */
package com.ralderia.security.cert.certlist;

import android.view.View;

class ModeTwoClickListener implements android.view.View.OnClickListener {

    ModeTwoClickListener(CertListAdapter certListController, CertViewHolder certViewHolder, CertInfo certInfo) {
        adapter = certListController;
        holder = certViewHolder;
        this.certInfo = certInfo;
    }

    @Override
    public void onClick(View view) {
        adapter.updateRadioButtons(holder, 2);
        certInfo.mode = 2;
    }

    final CertListAdapter adapter;
    final CertViewHolder holder;
    final CertInfo certInfo;
}
