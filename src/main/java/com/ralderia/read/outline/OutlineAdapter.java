/*
 * Feeds the outline panel's list with one row per entry of the panel's visibleItems list. The list
 * is read live on every call, so the panel can replace its contents and then call
 * notifyDataSetChanged. Rows are inflated once, sized and padded for pad or phone, and cached with
 * an OutlineViewHolder in the view tag. Each bind sets the title, shows the expand icon only for
 * entries with children, and attaches new click listeners that carry the row position into
 * OutlineExpandListener and OutlineItemClickListener.
 */
package com.ralderia.read.outline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;

class OutlineAdapter extends BaseAdapter {
    /**
     * Owning panel, whose visibleItems, allItems, context and state this adapter and both click
     * listeners read and change.
     */
    final OutlinePanel panel;

    OutlineAdapter(OutlinePanel panel) {
        this.panel = panel;
    }

    @Override
    public int getCount() {
        // A null list means no outline has been built yet, so the list shows zero rows instead of
        // failing.
        return panel.visibleItems != null ? panel.visibleItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return panel.visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id because rows have no stable identity; they are rebuilt
        // whenever visibleItems is refilled.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OutlineViewHolder holder;
        if (convertView == null) {
            // Each resource id is looked up by name through AppResource.getResourceId, with the R
            // constant passed as well. The row is inflated without a parent, so its layout params
            // are set explicitly below.
            convertView = LayoutInflater.from(panel.context).inflate(AppResource.getResourceId(AppResource.R2.layout, "rv_panel_outline_item", R.layout._30500_rv_panel_outline_item), null, false);
            holder = new OutlineViewHolder(panel);
            holder.titleView = (TextView) convertView.findViewById(AppResource.getResourceId(AppResource.R2.id, "sd_outline_chapter", R.id.sd_outline_chapter));
            holder.iconView = (ImageView) convertView.findViewById(AppResource.getResourceId(AppResource.R2.id, "sd_outline_more", R.id.sd_outline_more));
            holder.rowLayout = (LinearLayout) convertView.findViewById(AppResource.getResourceId(AppResource.R2.id, "sd_outline_layout_more", R.id.sd_outline_layout_more));

            // Row height, left padding and icon right padding come from either the pad or the
            // phone dimension set. Only the icon's right padding is replaced; its other paddings
            // are kept.
            if (AppHub.getInstance().getUtils().isPad()) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) panel.context.getResources().getDimension(AppResource.getResourceId(AppResource.R2.dimen, "ux_list_item_height_1l_pad", R.dimen.ux_list_item_height_1l_pad))));
                convertView.setPadding((int) panel.context.getResources().getDimension(AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad)), 0, 0, 0);
                int rightMarginPad = (int) panel.context.getResources().getDimension(AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_horz_right_margin_pad));
                holder.iconView.setPadding(holder.iconView.getPaddingLeft(), holder.iconView.getPaddingTop(), rightMarginPad, holder.iconView.getPaddingBottom());
            } else {
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) panel.context.getResources().getDimension(AppResource.getResourceId(AppResource.R2.dimen, "ux_list_item_height_1l_phone", R.dimen.ux_list_item_height_1l_phone))));
                convertView.setPadding((int) panel.context.getResources().getDimension(AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_horz_left_margin_phone)), 0, 0, 0);
                int rightMarginPhone = (int) panel.context.getResources().getDimension(AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_horz_right_margin_phone));
                holder.iconView.setPadding(holder.iconView.getPaddingLeft(), holder.iconView.getPaddingTop(), rightMarginPhone, holder.iconView.getPaddingBottom());
            }

            // The holder is stored in the tag so that recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (OutlineViewHolder) convertView.getTag();
        }

        // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned whether or not
        // an entry has children.
        holder.iconView.setVisibility(panel.visibleItems.get(position).mHaveChild ? View.VISIBLE : View.INVISIBLE);
        holder.titleView.setText(panel.visibleItems.get(position).mTitle);
        // Listeners are recreated on every bind because a recycled row may now show another
        // position; the old ones would act on the wrong entry.
        holder.iconView.setOnClickListener(new OutlineExpandListener(this, position));
        convertView.setOnClickListener(new OutlineItemClickListener(this, position));
        return convertView;
    }
}
