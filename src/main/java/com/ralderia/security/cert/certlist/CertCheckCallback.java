/*
 * Receives the result of checking one list entry and either rejects it or selects it. A rejected
 * entry gets its loading flag cleared and the adapter refreshed. An accepted entry is stored in
 * the panel's selection under its row position, and the OK button is enabled. Rejection covers a
 * failed check, a key usage array that is null or lacks bit 3, and an expired certificate when the
 * panel's checkOutdate flag is set.
 */
package com.ralderia.security.cert.certlist;

import android.graphics.Bitmap;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.security.cert.CertDetail;

class CertCheckCallback implements CertCheckListener {
    final CertInfo cert;
    final int position;
    final CertListController panel;

    CertCheckCallback(CertListController owner, CertInfo c, int idx) {
        panel = owner;
        cert = c;
        position = idx;
    }

    @Override
    public void onCertChecked(boolean valid, Object detail, Bitmap sig) {
        // A failed check ends here without any toast, only stopping the row's loading state.
        if (!valid) {
            cert.loading = false;
            panel.adapter.notifyDataSetChanged();
        } else {
            // The callback's detail argument is not read; cert.detail is used instead and must be
            // non-null on this path.
            CertDetail d = cert.detail;
            // key usage bit 3: dataEncipherment
            if (d.keyUsage == null || !d.keyUsage[3]) {
                AppHub.getInstance().getDialogManager().
                        showToast(AppResource.getString(AppHub.getInstance().getReaderManager().getFrame().getActivity(),
                                "rv_security_cerlist_pubkey_invalidtype",
                                R.string.rv_security_cerlist_pubkey_invalidtype), 0);
                cert.loading = false;
                panel.adapter.notifyDataSetChanged();
            } else if (panel.checkOutdate && d.expired) {
                AppHub.getInstance().getDialogManager().
                        showToast(AppResource.getString(AppHub.getInstance().getReaderManager().getFrame().getActivity(),
                                "rv_security_cerlist_outdate", R.string.rv_security_cerlist_outdate), 0);
                cert.loading = false;
                panel.adapter.notifyDataSetChanged();
            } else {
                // On acceptance loading is left as it is, and OK (button 4) is enabled.
                panel.selected.put(position, cert);
                panel.setButtonEnabled(true, 4L);
            }
        }
    }
}
