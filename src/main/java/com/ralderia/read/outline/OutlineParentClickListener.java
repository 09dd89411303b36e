/*
 * Moves the outline view up one level. It decrements the level, shows the children of the item at
 * parentIndex in parents, pushes state 0 and redraws. It then moves parentIndex to the parent of
 * the newly shown items, so the next click climbs further.
 */
package com.ralderia.read.outline;

import android.view.View;

import com.ralderia.doc.model.DM_Document;

class OutlineParentClickListener implements View.OnClickListener {
    final OutlinePanel panel;

    OutlineParentClickListener(OutlinePanel outlinePanel) {
        this.panel = outlinePanel;
    }

    @Override
    public void onClick(View view) {
        OutlinePanel outlinePanel = this.panel;
        outlinePanel.level--;
        this.panel.visibleItems.clear();
        // Requires parentIndex to be a valid index into parents.
        this.panel.visibleItems.addAll(((DM_Document.OutlineItem) this.panel.parents.get(this.panel.parentIndex)).mChildren);
        this.panel.applyItems(this.panel.visibleItems);
        this.panel.updateState(this.panel.level, 0);
        this.panel.adapter.notifyDataSetChanged();
        // The first visible item's index in allItems gives its parent through parents, and that
        // parent's index in allItems becomes parentIndex. If the parent is not in allItems, as the
        // root is not, the result is -1.
        this.panel.parentIndex = this.panel.allItems.indexOf(this.panel.parents.get(this.panel.allItems.indexOf(this.panel.visibleItems.get(0))));
    }
}
