/*
 * Holds one permission row's label and toggle image so PermissionListAdapter can rebind recycled
 * rows without repeating lookups.
 */
package com.ralderia.security.cert.certlist;

import android.widget.ImageView;
import android.widget.TextView;

class PermissionViewHolder {
    TextView nameView;
    ImageView checkView;
    final PermissionListAdapter adapter;
    
    PermissionViewHolder(PermissionListAdapter listAdapter) {
        adapter = listAdapter;
    }
}
