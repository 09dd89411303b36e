/*
 * Handles a tap on a row's expand icon by moving the outline panel one level down into the tapped
 * entry. The first tap marks the entry expanded in allItems and hands off to the panel's
 * expandItem. Later taps reuse the entry's stored mChildren, refill the visible list directly and
 * notify the adapter.
 */
package com.ralderia.read.outline;

import android.view.View;

import com.ralderia.doc.model.DM_Document;

class OutlineExpandListener implements View.OnClickListener {
    final OutlineAdapter adapter;
    final int position;

    OutlineExpandListener(OutlineAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DM_Document.OutlineItem clickedItem = adapter.panel.visibleItems.get(position);
        // level and parentIndex are set before either branch so that expandItem and updateState
        // see the new depth and the parent's position. The clicked entry must be in allItems;
        // otherwise indexOf gives -1 and the get below fails.
        adapter.panel.level = clickedItem.mLevel + 1;
        adapter.panel.parentIndex = adapter.panel.allItems.indexOf(clickedItem);
        boolean wasExpanded = adapter.panel.allItems.get(adapter.panel.parentIndex).mIsExpanded;

        // Not yet expanded: the flag is set, the visible list is emptied and state is set to 1
        // before expandItem fills the list.
        if (!wasExpanded) {
            adapter.panel.allItems.get(adapter.panel.parentIndex).mIsExpanded = !wasExpanded;
            adapter.panel.visibleItems.clear();
            adapter.panel.state = 1;
            adapter.panel.expandItem(clickedItem);
        } else {
            adapter.panel.visibleItems.clear();
            adapter.panel.visibleItems.addAll(clickedItem.mChildren);
            adapter.panel.applyItems(adapter.panel.visibleItems);
            adapter.panel.updateState(adapter.panel.level, 0);
            adapter.notifyDataSetChanged();
        }
    }
}
