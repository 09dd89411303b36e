/*
 * Shows the boolean flags of a PermissionFlags owner as a list of labeled on/off rows, one row per
 * array entry. Each bind sets the row's image from the current flag and attaches a
 * PermissionToggleListener for that position; the listener changes the flags and asks this adapter
 * to redraw. Labels are chosen by position, so the order of the flags array must match the label
 * switch.
 */
package com.ralderia.security.cert.certlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppResource.R2;

class PermissionListAdapter extends BaseAdapter {
    final PermissionFlags owner;
    
    PermissionListAdapter(PermissionFlags host) {
        this.owner = host;
    }

    /**
     * The row count comes from the array length, while the label switch below names only positions
     * 0 to 6.
     */
    public int getCount() {
        return owner.flags.length;
    }

    public Object getItem(int position) {
        return owner.flags[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        PermissionViewHolder holder;
        // New rows are inflated without a parent, so their height is set here as AbsListView
        // layout params, using the pad or the phone list-item dimension.
        if (convertView == null) {
            holder = new PermissionViewHolder(this);
            convertView = View.inflate(AppHub.getInstance().getReaderManager().getAppState().getContext(), AppResource.getResId(R2.layout, "rv_security_information_prmlistitem", R.layout._30500_rv_security_information_prmlistitem), null);
            holder.nameView = (TextView) convertView.findViewById(AppResource.getResId(R2.id, "rv_security_information_plist_name", R.id.rv_security_information_plist_name));
            holder.checkView = (ImageView) convertView.findViewById(AppResource.getResId(R2.id, "rv_security_information_plist_checkbox", R.id.rv_security_information_plist_checkview));
            convertView.setTag(holder);
            if (AppHub.getInstance().getUtils().isPad()) {
                final AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.height = AppHub.getInstance().getReaderManager().getAppState().getActivity().getResources().getDimensionPixelSize(AppResource.getResId(R2.dimen, "ux_list_item_height_1l_pad", R.dimen.ux_list_item_height_1l_pad));
                convertView.setLayoutParams(lp);
            } else {
                final AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.height = AppHub.getInstance().getReaderManager().getAppState().getActivity().getResources().getDimensionPixelSize(AppResource.getResId(R2.dimen, "ux_list_item_height_1l_phone", R.dimen.ux_list_item_height_1l_phone));
                convertView.setLayoutParams(lp);    
            }
        } else {
            holder = (PermissionViewHolder) convertView.getTag();
        }
        // On every bind the image is redrawn from the flag and a new toggle listener is bound to
        // this position, because a recycled row may have shown another position.
        if (owner.flags[position]) {
            holder.checkView.setImageResource(AppResource.getResId(R2.drawable, "setting_on", R.drawable._30500_setting_on));
        } else {
            holder.checkView.setImageResource(AppResource.getResId(R2.drawable, "setting_off", R.drawable._30500_setting_off));
        }
        
        //change your flags
        holder.checkView.setOnClickListener(new PermissionToggleListener(this, position));
        
        // The label resources name the positions in this order: print, fill form, annotate,
        // assemble, modify, then two extract rows. PermissionToggleListener's dependency rules use
        // these same indexes.
        switch (position) {
        case 0:
            holder.nameView.setText(AppResource.getResId(R2.string, "rv_security_information_setplist_print", R.string.rv_doc_info_permission_print));
            break;
        case 1:
            holder.nameView.setText(AppResource.getResId(R2.string, "rv_security_information_setplist_fillform", R.string.rv_doc_info_permission_fillform));
            break;
        case 2:
            holder.nameView.setText(AppResource.getResId(R2.string, "rv_security_information_setplist_annotform", R.string.rv_doc_info_permission_annotform));
            break;
        case 3:
            holder.nameView.setText(AppResource.getResId(R2.string, "rv_security_information_setplist_assemble", R.string.rv_doc_info_permission_assemble));
            break;
        case 4:
            holder.nameView.setText(AppResource.getResId(R2.string, "rv_security_information_setplist_modify", R.string.rv_doc_info_permission_modify));
            break;
        case 5:
            holder.nameView.setText(AppResource.getResId(R2.string, "rv_security_information_setplist_extract", R.string.rv_doc_info_permission_extractaccess));
            break;
        case 6:
            holder.nameView.setText(AppResource.getResId(R2.string, "rv_security_information_setplist_extractaccess", R.string.rv_doc_info_permission_extract));
            break;
        default:
            break;
        }
        return convertView;
    }
}
