/*
 * Row click handler that hands the adapter's owner controller, the row's certificate, its position
 * and its view holder to CertListController.toggleCert; all four are fixed when the listener is
 * built.
 */
package com.ralderia.security.cert.certlist;

import android.view.View;

class CertItemClickListener2 implements View.OnClickListener {

    final CertViewHolder holder;
    final CertListAdapter adapter;
    final CertInfo certInfo;
    final int position;

    CertItemClickListener2(CertListAdapter certListController, CertInfo certInfo, int i, CertViewHolder certViewHolder) {
        adapter = certListController;
        this.certInfo = certInfo;
        position = i;
        holder = certViewHolder;
    }

    @Override
    public void onClick(View view) {
        CertListController.toggleCert(adapter.owner, certInfo, position, holder);
    }

}
