package com.ralderia.security.cert.certlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputType;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.security.cert.CertDetail;
import com.ralderia.view.dialog.ActionDialog;
import com.ralderia.view.dialog.common.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The certificate chooser: a dialog listing the certificate files found on storage
 * (CertFileScanner, CertListHandler). Checking a row reads its certificate (a PFX once its
 * password is typed) and CertCheckCallback accepts it or not; OK hands the accepted entries to
 * the callback (CertOperationCallback), Cancel hands over nothing.
 */
public class CertListController extends BaseDialog {

    /**
     * The chooser's answer: ok, the chosen entries (a List of CertInfo, or one CertInfo in single
     * mode) and the password that goes with a single entry.
     */
    interface ResultCallback {
        void notifyResult(boolean ok, Object result, String password);
    }

    /** Every entry accepted is given all rights (P-bits 0x4 to 0x800). */
    static final int ALL_PERMISSIONS = 3900;

    final ArrayList<CertInfo> certs = new ArrayList<CertInfo>();
    /** The accepted entries by row. */
    final SparseArray<CertInfo> selected = new SparseArray<CertInfo>();
    final CertListAdapter adapter = new CertListAdapter(this);
    final View rootView;
    /** The entry operations (details, reading a PFX) are the controller's own. */
    final CertListController operations = this;
    ResultCallback callback;
    /** One PFX is chosen (to sign with) instead of any number of certificates (to encrypt to). */
    boolean singleMode;
    /** Expired certificates are refused. */
    boolean checkOutdate = true;
    /** Single mode's signature images; a row offers modes 1 and 2 only when their image is set. */
    Bitmap iconBitmap;
    Bitmap last1Bitmap;
    Bitmap last2Bitmap;
    /** The passwords kept with the images of modes 1 and 2, as typed. */
    private final ArrayList<String> passwords = new ArrayList<String>();
    private final CertLoader loader = new CertLoader();
    private final CertListHandler handler = new CertListHandler(this);
    private final CertFileScanner scanner = new CertFileScanner();

    public CertListController(Context context) {
        super(context, 0, false);
        rootView = View.inflate(context, R.layout._30500_rv_security_cerlist, null);
        ListView list = (ListView) rootView.findViewById(R.id.rv_security_cerlist_lv);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new CertItemClickListener(this));
        setContentView(rootView);
        setTitleText(context.getString(R.string.rv_security_cerlist_title));
        setButtons(4L | 1L);
        // Only OK and Cancel close it, so the callback always hears the answer.
        setBackEnabled(false);
        getDialog().setCancelable(false);
        setListener(new CertOperationCallback(this));
    }

    /**
     * Shows the chooser and starts the search of storage. With multi, any number of .pfx, .p12
     * and .cer files may be chosen; otherwise one PFX. The listener gets (ok, result, null).
     */
    public void show(boolean multi, final CertCheckListener listener) {
        singleMode = !multi;
        callback = new ResultCallback() {
            @Override
            public void notifyResult(boolean ok, Object result, String password) {
                listener.onCertChecked(ok, result, null);
            }
        };
        setButtonEnabled(false, 4L);
        scanner.start(handler, singleMode);
        new Thread(scanner).start();
        showDialog();
    }

    /**
     * Adds the file found unless it is listed already; .cer entries are marked loaded, since
     * they are read without a password.
     */
    static boolean addCertFile(CertListController owner, String name, String path, boolean cer) {
        CertInfo item = new CertInfo();
        item.fileName = name;
        item.filePath = path;
        item.loaded = cer;
        item.status = ALL_PERMISSIONS;
        if (owner.certs.contains(item))
            return false;
        owner.certs.add(item);
        return true;
    }

    /**
     * A click on a row: a checked entry is unchecked and leaves the selection; an unchecked one is
     * checked, read (a PFX after its password) and handed to CertCheckCallback.
     */
    static void toggleCert(CertListController owner, CertInfo item, int position, CertViewHolder holder) {
        item.loading = !item.loading;
        holder.checkBox.setChecked(item.loading);
        owner.adapter.notifyDataSetChanged();
        if (!item.loading) {
            owner.selected.remove(position);
            owner.setButtonEnabled(owner.selected.size() > 0, 4L);
            return;
        }
        CertCheckCallback check = new CertCheckCallback(owner, item, position);
        if (item.detail != null) {
            check.onCertChecked(true, item.detail, null);
        } else if (item.loaded) {
            item.detail = owner.loader.loadCerFile(item.filePath);
            check.onCertChecked(item.detail != null, item.detail, null);
        } else {
            owner.open(item, check);
        }
    }

    /** Shows what was read from the entry's certificate. */
    void open(CertInfo item) {
        CertDetail d = item.detail;
        ActionDialog dialog = new ActionDialog(getDialog().getContext());
        dialog.setTitle(item.fileName);
        dialog.getInputView().setVisibility(View.GONE);
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.getPromptView().setText(getDialog().getContext().getString(R.string.rv_security_cerlist_detail,
                d.commonName, d.email, d.serialNumber, d.notBefore, d.notAfter));
        dialog.getOkButton().setOnClickListener(new DismissClick(dialog));
        dialog.show();
    }

    /**
     * Asks for the password of a PFX entry and reads its certificate with it; next gets
     * (read, detail, null), or without next the details are shown once read.
     */
    void open(final CertInfo item, final CertCheckListener next) {
        final ActionDialog dialog = new ActionDialog(getDialog().getContext());
        dialog.setTitle(R.string.rv_security_cerlist_pfx_password);
        dialog.getPromptView().setText(item.fileName);
        dialog.getInputView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String password = dialog.getInputView().getText().toString();
                CertDetail detail = loader.loadPfxCert(item.filePath, password);
                if (detail == null) {
                    AppHub.getInstance().getDialogManager().showToast(R.string.rv_security_certfrompfx_failed);
                } else {
                    item.password = password;
                    item.detail = detail;
                }
                if (next != null)
                    next.onCertChecked(detail != null, detail, null);
                else if (detail != null)
                    open(item);
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (next != null)
                    next.onCertChecked(false, null, null);
            }
        });
        dialog.show();
    }

    CertLoader getLoader() {
        return loader;
    }

    /** Stops the search and closes the chooser; the selection stays for the answer. */
    void reset() {
        scanner.cancel();
        dismiss();
    }

    /** Single mode answers with one entry: only the one of the last row checked is kept. */
    void prepare() {
        while (selected.size() > 1)
            selected.removeAt(0);
    }

    List<String> getPasswords() {
        return passwords;
    }

    /** The passwords are kept as typed. */
    static String decodePassword(CertListController owner, String password) {
        return password;
    }

    private static class DismissClick implements View.OnClickListener {
        private final ActionDialog dialog;

        DismissClick(ActionDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
