package com.ralderia.security.pubkey;

import android.app.Activity;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.read.ReadModule;
import com.ralderia.security.cert.certlist.CertInfo;
import com.ralderia.security.cert.certlist.CertListController;
import com.ralderia.security.standard.PasswordDialog;
import com.ralderia.view.dialog.ActionDialog;
import com.ralderia.view.menu.MenuBar;
import com.ralderia.view.menu.MenuGroup;
import com.ralderia.view.menu.MenuItem;
import com.ralderia.view.menu.MenuItemListener;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Certificate security of the open document: the Protect menu's items encrypt it to certificates
 * chosen in the certificate chooser (behind the PUBKEY purchase) and remove that security. The
 * engine does the work through handleJniEvent(DM_Document.HANDLER_SECURITY, "PublicKey", ...).
 */
public class PubkeyHandler implements AppModule {

    /** Told when the document's certificate security was added or removed. */
    interface SecurityListener {
        void onSecurityAdded();

        void onSecurityRemoved();
    }

    /** Menu item ids in the Protect group (1). */
    static final int ITEM_ENCRYPT = 1;
    static final int ITEM_REMOVE = 5;

    ReadModule host;
    SecurityListener listener;
    CertListController certChecker;
    /** The entries chosen in the chooser, null when none were. */
    List certList;
    /** The files of the certificates the document was last encrypted to. */
    List<String> pendingItems;
    /** Cleared when a removal has been done. */
    boolean busy;
    PasswordDialog passwordDialog;
    private MenuItem encryptItem;
    private MenuItem removeItem;

    @Override
    public String getName() {
        return "PubkeyModule";
    }

    @Override
    public boolean loadModule() {
        host = AppHub.getInstance().getReaderManager();
        listener = new SecurityListener() {
            @Override
            public void onSecurityAdded() {
                refresh();
            }

            @Override
            public void onSecurityRemoved() {
                refresh();
            }
        };
        encryptItem = new MenuItem(AppHub.getInstance().getContext(), ITEM_ENCRYPT,
                AppResource.getString("rv_doc_encrpty_pubkey", R.string.rv_doc_encrpty_pubkey), 0, new MenuItemListener() {
                    @Override
                    public void onItemClick(MenuItem item) {
                        encrypt();
                    }
                });
        removeItem = new MenuItem(AppHub.getInstance().getContext(), ITEM_REMOVE,
                AppResource.getString("rv_doc_encrpty_pubkey_remove", R.string.rv_doc_encrpty_pubkey_remove), 0, new MenuItemListener() {
                    @Override
                    public void onItemClick(MenuItem item) {
                        removeSecurity();
                    }
                });
        host.getDocEventManager().registerListener(new DocumentLoadListener() {
            @Override
            public void onDocOpened(DM_Document doc, int errCode, int percent) {
                if (errCode == 0)
                    refreshMenu();
            }
        });
        return true;
    }

    /**
     * The Protect group shows the remove item on a certificate-protected document and the
     * encrypt item otherwise, enabled only on a document with no security that may be saved as
     * a new file (an RMS document by its owner only).
     */
    void refreshMenu() {
        MenuBar menu = host.getMainFrame().getMoreMenu();
        if (menu.getMenuGroup(1) == null) {
            menu.addMenuGroup(new MenuGroup(AppHub.getInstance().getContext(), 1,
                    AppResource.getString("menu_more_group_protect", R.string.menu_more_group_protect)));
        }
        DM_Document doc = host.getDocManager().getDocument();
        if (doc == null)
            return;
        if (doc.getSecurityType() == DM_Document.SECURITY_CERTIFICATE) {
            menu.removeMenuItem(1, ITEM_ENCRYPT);
            menu.addMenuItem(1, removeItem);
        } else {
            menu.removeMenuItem(1, ITEM_REMOVE);
            menu.addMenuItem(1, encryptItem);
            encryptItem.setEnabled(doc.getSecurityType() == DM_Document.SECURITY_NONE && doc.canSaveAsFile());
        }
    }

    /**
     * After the security changed: this module's items, the reader's menus, and the other modules'
     * through a state change.
     */
    private void refresh() {
        DM_Document doc = host.getDocManager().getDocument();
        if (doc != null) {
            refreshMenu();
            AppHub.getInstance().getDataStore().notifyDocModified(doc);
            host.changeState(host.getState());
        }
    }

    /**
     * Asks for the purchase and then for the certificates (PubkeySkuQueryTask), waiting on a
     * worker thread; the answer goes to PubkeyCertCallback on the main thread.
     */
    void encrypt() {
        final Activity activity = host.getMainFrame().getActivity();
        certChecker = new CertListController(activity);
        certList = null;
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new PubkeySkuQueryTask(PubkeyHandler.this, latch));
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new PubkeyCertCallback(PubkeyHandler.this).onCertChecked(certList != null, certList, null);
                    }
                });
            }
        }).start();
    }

    /** Asks to confirm, then ShowDialogClickListener sends the removal. */
    void removeSecurity() {
        Activity activity = host.getMainFrame().getActivity();
        ActionDialog confirm = new ActionDialog(activity);
        confirm.setTitle(R.string.rv_doc_encrpty_pubkey_remove);
        confirm.getInputView().setVisibility(View.GONE);
        confirm.getPromptView().setText(R.string.rv_doc_encrpty_pubkey_remove_content);
        confirm.getOkButton().setOnClickListener(new ShowDialogClickListener(this, confirm, new DM_Event(DM_Document.REMOVE_SECURITY)));
        confirm.getCancelButton().setOnClickListener(new DialogCancelListener(this, confirm));
        confirm.show();
    }

    /**
     * Makes event one of the given type that encrypts to the entries' certificates, each with its
     * rights (CertInfo.status), and names a PFX among them, with its password, to open the result
     * with.
     */
    void setItems(List<CertInfo> items, DM_Event event, int type) {
        event.mType = type;
        ArrayList<X509Certificate> certificates = new ArrayList<X509Certificate>();
        ArrayList<Integer> permissions = new ArrayList<Integer>();
        for (CertInfo item : items) {
            certificates.add(item.detail.certificate);
            permissions.add(item.status);
            if (!item.loaded && event.mDatas.getValue(DM_Document.KEY_KEYSTORE) == null) {
                event.mDatas.setValue(DM_Document.KEY_KEYSTORE, item.filePath);
                event.mDatas.setValue(DM_Document.KEY_PASSWORD, item.password);
            }
        }
        event.mDatas.setValue(DM_Document.KEY_CERTIFICATES, certificates);
        event.mDatas.setValue(DM_Document.KEY_CERT_PERMISSIONS, permissions);
    }

    List<String> extractFileIds(List<CertInfo> items) {
        List<String> paths = new ArrayList<String>();
        for (CertInfo item : items)
            paths.add(item.filePath);
        return paths;
    }
}
