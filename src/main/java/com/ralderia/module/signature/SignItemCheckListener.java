package com.ralderia.module.signature;

import android.view.View;

class SignItemCheckListener
    implements android.view.View.OnClickListener
{

    final SignItemAdapter adapter;
    final SignatureConfig item;
    final SignItemViewHolder holder;

    /**
     * The row's checkbox selects or clears its signature for deletion, as a tap on the row does in
     * edit mode.
     */
    public void onClick(View view)
    {
        item.showBorder = holder.checkBox.isChecked();
        adapter.popup.updateSelectionState();
    }

    SignItemCheckListener(SignItemAdapter signitemadapter, SignatureConfig signatureconfig, SignItemViewHolder signitemviewholder)
    {
        adapter = signitemadapter;
        item = signatureconfig;
        holder = signitemviewholder;
    }
}
