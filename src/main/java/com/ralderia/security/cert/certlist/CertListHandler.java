package com.ralderia.security.cert.certlist;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppResource.R2;

import java.io.File;

/**
 * Uses the default Handler constructor, so messages run on the thread that created it, which is
 * where the list views are touched.
 */
class CertListHandler extends Handler {
    final CertListController owner;
    
    CertListHandler(CertListController listController) {
        this.owner = listController;
    }
    
    public void handleMessage(Message msg) {
        // 17: add a found certificate file to the list
        if (msg.what == 17) {
            File file = (File) msg.obj;

            // A file that was removed or became unreadable after being posted is dropped. The list
            // is redrawn only when addCertFile reports an addition. The last argument is true for
            // names ending in ".cer" in any case, as CertFileScanner finds them.
            if (file != null && file.exists() && file.canRead()) {
                if (CertListController.addCertFile(owner, file.getName(), file.getPath(), file.getName().toLowerCase().endsWith(".cer"))) {
                    owner.adapter.notifyDataSetChanged();
                }
            }
        // 18: update the list title
        } else if (msg.what == 18) {
            TextView tvNote = (TextView) owner.rootView.findViewById(AppResource.getResId(R2.id, "rv_security_cerlist_listtitle_tv", R.id.rv_security_cerlist_listtitle_tv));
            // An empty list shows the no-certificate note instead of the usual one.
            if (owner.certs.size() <= 0) {
                tvNote.setText(AppResource.getResId(R2.string, "rv_security_cerlist_nocerificatefile", R.string.rv_security_cerlist_nocerificatefile));
            } else {
                tvNote.setText(AppResource.getResId(R2.string, "rv_certlist_note", R.string.rv_certlist_note));
            }
        }
    }
}
