/*
 * Binds CertListController's certs list to the rows of a certificate chooser, one row per CertInfo
 * in list order. Each row shows the file name and a checkbox that mirrors the item's loading flag.
 * In single mode, a checked row also expands a panel with the controller's icon bitmaps and three
 * radio buttons that show and set the item's mode. Every bind attaches fresh click listeners
 * holding the current item, so a recycled row acts on the item it now shows.
 */
package com.ralderia.security.cert.certlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppResource.R2;

class CertListAdapter extends BaseAdapter {
    final CertListController owner;
    
    CertListAdapter(CertListController listController) {
        owner = listController;
    }
    
    /**
     * Checks only the radio button whose index equals mode, so the three act as one group: mode 2
     * checks only radioTwo, and a value outside 0 to 2 leaves all three unchecked.
     */
    final void updateRadioButtons(CertViewHolder holder, int mode) {
        holder.radioNone.setChecked(mode == 0);
        holder.radioOne.setChecked(mode == 1);
        holder.radioTwo.setChecked(mode == 2);
    }

    public int getCount() {
        return owner.certs.size();
    }

    public Object getItem(int position) {
        return owner.certs.get(position);
    }

    /**
     * Uses the position as the id, so an id no longer points to the same certificate once certs
     * changes order or size.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CertViewHolder holder;
        // With no recycled row, the row is inflated without a parent and each child is looked up
        // once and stored in a holder. The holder is set as the view's tag, and both the recycled
        // branch and CertItemClickListener read it back from there.
        if (convertView == null) {
            holder = new CertViewHolder(owner);
            convertView = View.inflate(AppHub.getInstance().getReaderManager().getAppState().getContext(), AppResource.getResId(R2.layout, "rv_security_cerlist_item", R.layout._30500_rv_security_cerlist_item), null);
            holder.titleText = (TextView) convertView.findViewById(AppResource.getResId(R2.id, "rv_security_cerlist_item_tv", R.id.rv_security_cerlist_item_tv));
            holder.checkBox = (CheckBox) convertView.findViewById(AppResource.getResId(R2.id, "rv_security_cerlist_item_cb", R.id.rv_security_cerlist_item_cb));
            holder.iconView = (ImageView) convertView.findViewById(AppResource.getResId(R2.id, "rv_security_cerlist_item_info_iv", R.id.rv_security_cerlist_item_info_iv));
            holder.itemLayout = (LinearLayout) convertView.findViewById(AppResource.getResId(R2.id, "rv_security_cerlist_item_sigshape", R.id.rv_security_cerlist_item_sigshape));
            holder.lockIcon = (ImageView) convertView.findViewById(AppResource.getResId(R2.id, "rv_security_cerlist_item_sigshape_info_iv", R.id.rv_security_cerlist_item_sigshape_info_iv));
            holder.warnIcon = (ImageView) convertView.findViewById(AppResource.getResId(R2.id, "rv_security_cerlist_item_sigshape_last1_iv", R.id.rv_security_cerlist_item_sigshape_last1_iv));
            holder.expandIcon = (ImageView) convertView.findViewById(AppResource.getResId(R2.id, "rv_security_cerlist_item_sigshape_last2_iv", R.id.rv_security_cerlist_item_sigshape_last2_iv));
            holder.radioNone = (RadioButton) convertView.findViewById(AppResource.getResId(R2.id, "rv_security_cerlist_item_sigshape_info_rb", R.id.rv_security_cerlist_item_sigshape_info_rb));
            holder.radioOne = (RadioButton) convertView.findViewById(AppResource.getResId(R2.id, "rv_security_cerlist_item_sigshape_last1_rb", R.id.rv_security_cerlist_item_sigshape_last1_rb));
            holder.radioTwo = (RadioButton) convertView.findViewById(AppResource.getResId(R2.id, "rv_security_cerlist_item_sigshape_last2_rb", R.id.rv_security_cerlist_item_sigshape_last2_rb));
            convertView.setTag(holder);
            // On tablets the inner layout's height is replaced with the pad list-item dimension,
            // while phones keep the height from the layout file.
            if (AppHub.getInstance().getUtils().isPad()) {
                final LinearLayout.LayoutParams lpd = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lpd.height = AppHub.getInstance().getReaderManager().getAppState().getActivity().getResources().getDimensionPixelSize(AppResource.getResId(R2.dimen, "ux_list_item_height_1l_pad", R.dimen.ux_list_item_height_1l_pad));
                final RelativeLayout lay = (RelativeLayout) convertView.findViewById(AppResource.getResId(R2.id, "rv_security_cerlist_item_ly", R.id.rv_security_cerlist_item_ly));
                lay.setLayoutParams(lpd);
            }
        } else {
            holder = (CertViewHolder) convertView.getTag();
        }
        
        final CertInfo item = owner.certs.get(position);
        
        holder.titleText.setText(item.fileName);
        // The single-mode branch below reads this checkbox back, so a row expands exactly when its
        // item's loading flag is true.
        holder.checkBox.setChecked(item.loading);
                
        if (owner.singleMode) {
            if (holder.checkBox.isChecked()) {
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.lockIcon.setImageBitmap(owner.iconBitmap);
                // The second and third choices appear only when the controller has the matching
                // bitmap. A null last1Bitmap hides both its icon and radioOne, so mode 1 cannot be
                // picked from this row.
                if (owner.last1Bitmap != null) {
                    holder.warnIcon.setImageBitmap(owner.last1Bitmap);
                    holder.warnIcon.setVisibility(View.VISIBLE);
                    holder.radioOne.setVisibility(View.VISIBLE);
                } else  {
                    holder.warnIcon.setVisibility(View.GONE);
                    holder.radioOne.setVisibility(View.GONE);
                }
                if (owner.last2Bitmap != null) {
                    holder.expandIcon.setImageBitmap(owner.last2Bitmap);
                    holder.expandIcon.setVisibility(View.VISIBLE);
                    holder.radioTwo.setVisibility(View.VISIBLE);
                } else {
                    holder.expandIcon.setVisibility(View.GONE);
                    holder.radioTwo.setVisibility(View.GONE);
                }
                holder.itemLayout.setVisibility(View.VISIBLE);
                
                // Radio state is redrawn from item.mode on every bind, because a recycled row
                // keeps the checked buttons of the item it last showed.
                updateRadioButtons(holder, item.mode);
            } else {
                // Unchecked rows, and every row outside single mode, hide the whole panel, so
                // bitmaps left over from a recycled row stay out of sight.
                holder.itemLayout.setVisibility(View.GONE);
            }
        } else {
            holder.itemLayout.setVisibility(View.GONE);
        }

        // These listeners are replaced on every bind rather than only at inflation, because they
        // capture item and position. Listeners set once would keep acting on whichever item the
        // recycled row first showed.
        holder.iconView.setOnClickListener(new CertInfoClickListener(this, item));
        holder.checkBox.setOnClickListener(new CertItemClickListener2(this, item, position, holder));
        holder.radioNone.setOnClickListener(new ModeNoneClickListener(this, holder, item));
        holder.radioOne.setOnClickListener(new ModeOneClickListener(this, holder, item));
        holder.radioTwo.setOnClickListener(new ModeTwoClickListener(this, holder, item));
        
        return convertView;
    }
}
