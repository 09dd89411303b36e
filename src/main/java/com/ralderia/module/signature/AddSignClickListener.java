/*
 * Opens the signature drawing screen from the saved-signature list. A click closes the list popup,
 * then shows the single signature fragment kept under the tag "InkSignFragment" in the main
 * activity, creating and adding it when none exists yet, and hands it the popup's callback.
 */
package com.ralderia.module.signature;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralderia.app.AppHub;

class AddSignClickListener
    implements android.view.View.OnClickListener
{

    final SignListPopupWindow popup;

    public void onClick(View view)
    {
        // The popup is closed first; its callback field is not cleared by dismiss, so it can still
        // be read below.
        popup.dismiss();
        FragmentActivity fragmentactivity = (FragmentActivity)AppHub.getInstance().getReaderManager().getMainFrame().getActivity();
        SignatureFragment signaturefragment = (SignatureFragment)fragmentactivity.getSupportFragmentManager().findFragmentByTag("InkSignFragment");
        if(signaturefragment == null)
            signaturefragment = new SignatureFragment();
        signaturefragment.setCallback(popup.callback);
        if(signaturefragment.isAdded())
        {
            fragmentactivity.getSupportFragmentManager().beginTransaction().show(signaturefragment).commit();
        } else
        {
            fragmentactivity.getSupportFragmentManager().beginTransaction().add(com.Zaltero.Mobile.PDF.R.id.rd_main_id, signaturefragment, "InkSignFragment").addToBackStack(null).commit();
        }
    }

    AddSignClickListener(SignListPopupWindow signlistpopupwindow)
    {
        popup = signlistpopupwindow;
    }
}
