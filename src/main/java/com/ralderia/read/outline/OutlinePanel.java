/*
 * Holds the outline navigation state shared by the adapter, the handler, the load callback and the
 * parent-click listener. The constructor creates the handler and adapter, pushes state 1 (loading)
 * to the view and attaches the adapter. It then requests the root's children and wires the toggle
 * view to go up a level. Subclasses supply the three view-binding methods. These run from this
 * constructor before any subclass field is assigned.
 */
package com.ralderia.read.outline;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

public abstract class OutlinePanel {
    OutlineAdapter adapter;
    /**
     * allItems and parents are parallel: parents holds the parent of the item at the same index in
     * allItems.
     */
    ArrayList<DM_Document.OutlineItem> allItems = new ArrayList<>();
    Context context;
    OutlineHandler handler;
    int level = 0;
    DocumentView outlineProvider;
    ArrayList<DM_Document.OutlineItem> parents = new ArrayList<>();
    /**
     * -1 means no parent is selected; OutlineParentClickListener uses this value as an index into
     * parents.
     */
    int parentIndex = -1;
    private DM_Document.OutlineItem rootItem;
    int state;
    private ImageView toggleView;
    ArrayList<DM_Document.OutlineItem> visibleItems = new ArrayList<>();

    /**
     * Loading an item's children goes through the same callback, which inserts them after that
     * item.
     */
    final void expandItem(DM_Document.OutlineItem outlineItem) {
        requestOutline(outlineItem);
    }

    public int getState() {
        return this.state;
    }

    public void setState(int i) {
        this.state = i;
    }

    public OutlinePanel(Context context, DocumentView outlineProvider, ImageView toggleView) {
        this.state = 0;
        this.rootItem = new DM_Document.OutlineItem();
        this.context = context;
        this.outlineProvider = outlineProvider;
        this.toggleView = toggleView;
        this.handler = new OutlineHandler(this);
        this.adapter = new OutlineAdapter(this);
        // State 1 means the outline is loading.
        this.state = 1;
        updateState(this.level, this.state);
        applyAdapter(this.adapter);
        // The root's children come back through OutlineLoadCallback.
        requestOutline(this.rootItem);
        this.toggleView.setOnClickListener(new OutlineParentClickListener(this));
    }

    private void requestOutline(DM_Document.OutlineItem outlineItem) {
        this.outlineProvider.getDocument().getOutlineInfo(outlineItem, new OutlineLoadCallback(this));
    }

    public abstract void applyAdapter(BaseAdapter baseAdapter);

    public abstract void applyItems(ArrayList<DM_Document.OutlineItem> arrayList);

    public abstract void updateState(int i, int i2);
}
