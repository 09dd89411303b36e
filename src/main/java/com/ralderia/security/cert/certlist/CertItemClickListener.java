/*
 * Handles a tap on a whole row: it sets the row's checkbox to the opposite of the item's loading
 * flag, then passes the item, its position and the holder to CertListController.toggleCert.
 */
package com.ralderia.security.cert.certlist;

import android.view.View;
import android.widget.AdapterView;

class CertItemClickListener implements AdapterView.OnItemClickListener {
    final CertListController owner;
    
    CertItemClickListener(CertListController listController) {
        owner = listController;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on the view tag set in CertListAdapter.getView.
        final CertViewHolder holder = (CertViewHolder) view.getTag();
        final CertInfo item = owner.certs.get(position);
        
        holder.checkBox.setChecked(!item.loading);
        
        CertListController.toggleCert(owner, item, position, holder);
    }
	
}
