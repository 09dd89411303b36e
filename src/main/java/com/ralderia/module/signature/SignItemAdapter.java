/*
 * Feeds the popup's signature list to its ListView, reading straight from the popup's signItems,
 * so changes there show after notifyDataSetChanged. Each row shows a thumbnail. In edit mode it
 * adds a checkbox and an edit icon; outside edit mode a locked item gets a lock icon instead.
 */
package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ralderia.app.AppHub;

import java.lang.ref.WeakReference;

class SignItemAdapter extends BaseAdapter {

    final SignListPopupWindow popup;

    public SignatureConfig getItemAt(int i)
    {
        return (SignatureConfig)popup.signItems.get(i);
    }

    public int getCount()
    {
        return popup.signItems.size();
    }

    public Object getItem(int i)
    {
        return getItemAt(i);
    }

    public long getItemId(int i)
    {
        // Row ids are just positions, so they shift when items are deleted.
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        SignItemViewHolder holder;
        // A recycled row already carries its holder as its tag; padding is set only when a row is
        // first inflated.
        if(view == null)
        {
            holder = new SignItemViewHolder();
            view = View.inflate(AppHub.getInstance().getContext(), com.Zaltero.Mobile.PDF.R.layout._30500_rd_sign_item_thumbnail, null);
            holder.checkBox = (CheckBox)view.findViewById(com.Zaltero.Mobile.PDF.R.id.rd_sign_item_cb);
            holder.thumbnail = (ImageView)view.findViewById(com.Zaltero.Mobile.PDF.R.id.rd_sign_item_thumbnail);
            holder.lockIcon = (ImageView)view.findViewById(com.Zaltero.Mobile.PDF.R.id.rd_sign_lock);
            holder.deleteButton = view.findViewById(com.Zaltero.Mobile.PDF.R.id.rd_sign_delete_icon);
            view.setPadding(popup.horzLeftMargin, 0, popup.horzRightMargin, 0);
            view.setTag(holder);
        } else
        {
            holder = (SignItemViewHolder)view.getTag();
        }
        SignatureConfig item = getItemAt(i);
        if(popup.editMode)
        {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // Listeners are rebuilt on every bind because a recycled row may now show a different
            // item; the edit icon opens that item in the signature editor.
            holder.deleteButton.setOnClickListener(new SignItemPickListener(this, item));
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(item.showBorder);
            holder.checkBox.setOnClickListener(new SignItemCheckListener(this, item, holder));
        } else
        {
            holder.checkBox.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        }
        // Locked items show the lock icon only while not editing.
        if(item.locked && !popup.editMode)
            holder.lockIcon.setVisibility(View.VISIBLE);
        else
            holder.lockIcon.setVisibility(View.GONE);
        // Thumbnails are cached weakly and reloaded when collected
        Bitmap bitmap = null;
        WeakReference weakreference = (WeakReference)popup.bitmapCache.get(item.title);
        if(weakreference != null)
            bitmap = (Bitmap)weakreference.get();
        // A missing entry and a collected bitmap both lead to loadBitmap, which also refills the
        // cache; if that returns null, the image view is not updated.
        if(bitmap == null)
            bitmap = popup.loadBitmap(item);
        if(bitmap != null)
            holder.thumbnail.setImageBitmap(bitmap);
        // Every row is kept at least 120 dp tall, converted to pixels for this screen.
        view.setMinimumHeight(AppHub.getInstance().getUtils().dp2px(120F));
        return view;
    }

    SignItemAdapter(SignListPopupWindow signlistpopupwindow)
    {
        super();
        popup = signlistpopupwindow;
    }
}
