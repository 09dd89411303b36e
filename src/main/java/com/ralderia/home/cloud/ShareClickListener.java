/*
 * Offers share choices for the first checked cloud file in a dialog. The chosen index is passed to
 * ShareItemClickListener.
 */
package com.ralderia.home.cloud;

import android.app.AlertDialog;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class ShareClickListener implements View.OnClickListener
{
	final CloudHomeModule owner;
	ShareClickListener(CloudHomeModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		// At least one item must be checked, and only the first one is shared.
		final CloudFile2 file = (CloudFile2)owner.fileBrowserAdapter.getCheckedItems().get(0);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(AppHub.getInstance().getHomeManager().getActivity());
		// Index 0 is mail and index 1 is clipboard, and this index arrives later as which.
		String[] listItems = new String[2];
		listItems[0] = AppHub.getInstance().getContext().getString(R.string.cloud_share_mail);
		listItems[1] = AppHub.getInstance().getContext().getString(R.string.cloud_share_clip);
		builder.setItems(listItems, new ShareItemClickListener(this, file));
		AlertDialog dialog = builder.create();
		// A touch outside closes the dialog without picking a choice.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

}
