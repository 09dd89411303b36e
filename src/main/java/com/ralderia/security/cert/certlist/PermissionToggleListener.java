/*
 * Flips one permission flag on a tap, then enforces the dependencies between flags before
 * redrawing the list. Flags 2 and 4 need flag 1, flag 4 also needs flag 3, and flag 6 needs flag
 * 5. Switching a dependent on switches its prerequisites on, and switching a prerequisite off
 * switches its dependents off, while flag 0 stands alone.
 */
package com.ralderia.security.cert.certlist;

import android.view.View;

class PermissionToggleListener implements View.OnClickListener {
    final PermissionListAdapter adapter;

    final int position;
    
    PermissionToggleListener(PermissionListAdapter listAdapter, int index) {
        this.adapter = listAdapter;
        this.position = index;
    }

    @Override
    public void onClick(View view) {
        //change your flags
        adapter.owner.flags[position] = !adapter.owner.flags[position];
        // For example, turning on position 4 also sets 1 and 3; turning off 1 afterwards clears 2
        // and 4 but leaves 3 set.
        switch (position) {
        case 1:
            if (!adapter.owner.flags[position]) {
                adapter.owner.flags[2] = false;
                adapter.owner.flags[4] = false;
            }
            break;
        case 2:
            if (adapter.owner.flags[position]) {
                adapter.owner.flags[1] = true;
            }
            break;
        case 3:
            if (!adapter.owner.flags[position]) {
                adapter.owner.flags[4] = false;
            }
            break;
        case 4:
            if (adapter.owner.flags[position]) {
                adapter.owner.flags[1] = true;
                adapter.owner.flags[3] = true;
            }
            break;
        case 5:
            if (!adapter.owner.flags[position]) {
                adapter.owner.flags[6] = false;
            }
            break;
        case 6:
            if (adapter.owner.flags[position]) {
                adapter.owner.flags[5] = true;
            }
            break;
        default:
            break;
        }
        
        // Redraws every row, since one tap can change up to three flags.
        adapter.notifyDataSetChanged();
    }

}
