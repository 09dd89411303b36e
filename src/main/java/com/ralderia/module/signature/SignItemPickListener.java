/*
 * Opens an existing saved signature in the signature editor. It fills the item from storage,
 * closes the list popup, then shows or adds the "InkSignFragment" fragment configured with the
 * popup callback and that item.
 */
package com.ralderia.module.signature;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralderia.app.AppHub;

class SignItemPickListener implements android.view.View.OnClickListener {

    final SignItemAdapter adapter;
    final SignatureConfig item;

    public void onClick(View view)
    {
        // Item data is loaded before dismiss, which clears the popup list; this listener still
        // holds the item itself.
        adapter.popup.loadItemInfo(item);
        adapter.popup.dismiss();
        FragmentActivity fragmentactivity = (FragmentActivity)AppHub.getInstance().getReaderManager().getMainFrame().getActivity();
        SignatureFragment signaturefragment = (SignatureFragment)fragmentactivity.getSupportFragmentManager().findFragmentByTag("InkSignFragment");
        if(signaturefragment == null)
            signaturefragment = new SignatureFragment();
        signaturefragment.setCallbackWithConfig(adapter.popup.callback, item);
        if(signaturefragment.isAdded())
        {
            fragmentactivity.getSupportFragmentManager().beginTransaction().show(signaturefragment).commit();
        } else
        {
            // A fresh fragment goes into the rd_main_id container and onto the back stack; one
            // that is already added is only shown again.
            fragmentactivity.getSupportFragmentManager().beginTransaction().add(com.Zaltero.Mobile.PDF.R.id.rd_main_id, signaturefragment, "InkSignFragment").addToBackStack(null).commit();
        }
    }

    SignItemPickListener(SignItemAdapter signitemadapter, SignatureConfig signatureconfig)
    {
        adapter = signitemadapter;
        item = signatureconfig;
    }
}
