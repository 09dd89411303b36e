/*
 * Adapts owner.serverList to a list view. The count and the items are read from the owner's list
 * on each call, and each row shows the client's small icon and its getName.
 */
package com.ralderia.home.cloud;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

/**
 * Lists the owner's cloud services, each with its small icon and name, for the pick of a service
 * to sign in to.
 */
class ServerListAdapter extends BaseAdapter {
    final CloudHomeModule owner;

    ServerListAdapter(CloudHomeModule module) {
        owner = module;
    }

    @Override
    public int getCount() {
        return owner.serverList.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.serverList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is. The icon and name are set on every call, so a
            // reused row never keeps the previous server's values.
            convertView = View.inflate(AppHub.getInstance().getContext(), R.layout._30500_cloud_add_server_list_item, null);
        }
        CloudClient server = owner.serverList.get(position);
        ((ImageView) convertView.findViewById(R.id.fb_item_icon)).setImageResource(server.getIconResource(false));
        ((TextView) convertView.findViewById(R.id.fb_item_name)).setText(server.getName());
        return convertView;
    }
}
