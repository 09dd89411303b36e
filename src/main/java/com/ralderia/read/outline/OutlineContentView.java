/*
 * Binds an outline panel to the component's views. updateState sets the empty view's text from the
 * load state. It then shows either the list with its expand and collapse controls or the empty
 * view, depending on whether any items exist. applyAdapter attaches the adapter to the list view,
 * and applyItems copies the given items into the component's list. The superclass constructor
 * calls these methods before the listener field is set, so the null checks skip them there and
 * this constructor repeats the first two.
 */
package com.ralderia.read.outline;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

class OutlineContentView extends OutlinePanel {
    final OutlineDocumentListener listener;

    OutlineContentView(OutlineDocumentListener outlineDocumentListener, Context context, DocumentView documentView, ImageView imageView) {
        super(context, documentView, imageView);
        this.listener = outlineDocumentListener;
        // The panel's constructor ran before the listener was set: its first state and adapter
        // are applied again now.
        updateState(this.level, this.state);
        applyAdapter(this.adapter);
    }

    @Override
    public void updateState(int i, int i2) {
        // Null while the superclass constructor is still running.
        if (this.listener == null) {
            return;
        }
        // The first argument becomes panelState, which decides whether the expand and collapse
        // views are shown.
        this.listener.component.panelState = i;
        // State 1 shows the loading text, while 0 and 2 show the no-info text. Any other value
        // keeps the current text.
        if (i2 == 1) {
            this.listener.component.emptyView.setText(this.listener.component.context.getResources().getString(AppResource.getResourceId(AppResource.R2.string, "rv_panel_annot_loading_start", R.string.rv_panel_annot_loading_start)));
        } else if (i2 == 2) {
            this.listener.component.emptyView.setText(this.listener.component.context.getResources().getString(AppResource.getResourceId(AppResource.R2.string, "rv_panel_outline_noinfo", R.string.rv_panel_outline_noinfo)));
        } else if (i2 == 0) {
            this.listener.component.emptyView.setText(this.listener.component.context.getResources().getString(AppResource.getResourceId(AppResource.R2.string, "rv_panel_outline_noinfo", R.string.rv_panel_outline_noinfo)));
        }
        // Visibility follows the item count, not the load state: state 2 with three items shows
        // the list and hides the empty view.
        if (this.listener.component.outlineItems.size() > 0) {
            this.listener.component.contentView.setVisibility(0);
            // At panelState 0 the expand and collapse views are hidden (8 is GONE, 0 is VISIBLE).
            this.listener.component.expandView.setVisibility(this.listener.component.panelState > 0 ? 0 : 8);
            this.listener.component.collapseView.setVisibility(this.listener.component.panelState > 0 ? 0 : 8);
            this.listener.component.emptyView.setVisibility(8);
            return;
        }
        this.listener.component.contentView.setVisibility(8);
        this.listener.component.expandView.setVisibility(8);
        this.listener.component.collapseView.setVisibility(8);
        this.listener.component.emptyView.setVisibility(0);
    }

    @Override
    public void applyAdapter(BaseAdapter baseAdapter) {
        if (this.listener != null) {
            this.listener.component.listView.setAdapter(baseAdapter);
        }
    }

    @Override
    public void applyItems(ArrayList<DM_Document.OutlineItem> arrayList) {
        // Copies the items into the component's list instead of sharing the caller's list.
        this.listener.component.outlineItems.clear();
        this.listener.component.outlineItems.addAll(arrayList);
    }
}
