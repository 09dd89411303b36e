/*
 * Deletes every checked signature from storage and from the popup list, then closes the popup once
 * no signatures remain.
 */
package com.ralderia.module.signature;

import android.view.View;

import com.ralderia.app.AppHub;
import com.ralderia.doc.ViewController;

class DeleteSelectedClickListener
    implements android.view.View.OnClickListener
{

    final SignListPopupWindow popup;

    public void onClick(View view)
    {
        // Walks from the end so removing index i never shifts the entries still to be visited; for
        // [A checked, B, C checked] it removes C, skips B, removes A, leaving [B].
        for(int i = -1 + popup.signItems.size(); i >= 0; i--)
            if(((SignatureConfig)popup.signItems.get(i)).showBorder)
            {
                SignStorage.delete(SignDatabase.getInstance(), ((SignatureConfig)popup.signItems.get(i)).title);
                popup.signItems.remove(i);
            }

        popup.adapter.notifyDataSetChanged();
        if(popup.signItems.size() == 0)
        {
            // Dismissing also empties the thumbnail cache.
            popup.dismiss();
            // Reapply the current tool once the last signature is gone
            ViewController viewcontroller = AppHub.getInstance().getReaderManager().getToolManager().getCurrentTool();
            AppHub.getInstance().getReaderManager().getToolManager().setCurrentTool(null);
            AppHub.getInstance().getReaderManager().getToolManager().setCurrentTool(viewcontroller);
        }
    }

    DeleteSelectedClickListener(SignListPopupWindow signlistpopupwindow)
    {
        popup = signlistpopupwindow;
    }
}
