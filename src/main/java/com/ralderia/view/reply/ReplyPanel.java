/*
 * Keeps every comment item of the viewed annotation in items, and the rows actually listed in
 * shown. rebuild turns the flat items into a tree under the root and flattens it depth first into
 * shown, which getCount, getItem and getView read by position. menuStates holds one open-or-closed
 * flag per shown row. It is the fragment's own selected list, so both sides see the same flags.
 */
package com.ralderia.view.reply;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The comment list: the viewed annotation first, then its replies as a tree (a reply under the
 * item its IRT names, older first). Each row has an item menu: reply, edit, view, delete.
 */
class ReplyPanel extends BaseAdapter {
    /**
     * The fragment that owns the list; its selected list is shared as menuStates.
     */
    final CommentsFragment module;
    /**
     * Every known item, unlinked until rebuild; it may hold items that end up outside the root's
     * tree and so are never shown.
     */
    final List<CommentItem> items = new ArrayList<CommentItem>();
    /**
     * Rows in display order with the root at position 0; filled only by rebuild.
     */
    final List<CommentItem> shown = new ArrayList<CommentItem>();
    /**
     * One flag per shown row telling whether its item menu is open; its index equals the row
     * position.
     */
    final List<Boolean> menuStates;

    ReplyPanel(CommentsFragment module) {
        this.module = module;
        // Shared, not copied: clearing or resetting it here also changes the fragment's selected
        // list.
        this.menuStates = module.selected;
    }

    void addItem(CommentItem item) {
        // contains uses equals, so adding an item already present leaves a single entry.
        if (!items.contains(item))
            items.add(item);
    }

    void removeItem(CommentItem item) {
        items.remove(item);
        shown.remove(item);
    }

    void clear() {
        items.clear();
        shown.clear();
        // Clears the shared flags too, leaving no flag for any row.
        menuStates.clear();
    }

    void clearSelection() {
        // Closes every menu but keeps one flag per row, so positions stay valid for getView.
        for (int i = 0; i < menuStates.size(); i++)
            menuStates.set(i, false);
    }

    /**
     * Links every item under its parent, then lists root and its descendants depth first. An item
     * that has replies can't be deleted.
     */
    void rebuild(CommentItem root) {
        HashMap<String, CommentItem> byName = new HashMap<String, CommentItem>();
        // Links from the previous build are dropped first, root's included, since root need not be
        // in items.
        root.clearChildren();
        for (CommentItem item : items) {
            item.clearChildren();
            item.setParent(null);
            // A later item with the same name replaces an earlier one in the map.
            byName.put(item.getAnnotName(), item);
        }
        // Put last, so root wins a name clash with an item and replies naming that name attach to
        // root.
        byName.put(root.getAnnotName(), root);
        for (CommentItem item : items) {
            CommentItem parent = byName.get(item.getReplyTo());
            // An item naming itself is skipped; one whose reply target is not in the map stays
            // parentless and is not shown.
            if (parent != null && parent != item) {
                parent.addChild(item);
                item.setParent(parent);
            }
        }
        shown.clear();
        // Only root and what hangs below it is listed: root R, A replying to R and B replying to A
        // give rows R, A, B.
        addTree(root);
        // Refilled so there is exactly one closed flag per shown row.
        menuStates.clear();
        for (CommentItem item : shown) {
            item.setDeletable(item.isLeaf());
            menuStates.add(false);
        }
    }

    private void addTree(CommentItem item) {
        shown.add(item);
        if (item.getChildren() != null) {
            // Sorted on a copy so the item's own children list keeps its order.
            List<CommentItem> children = new ArrayList<CommentItem>(item.getChildren());
            Collections.sort(children);
            for (CommentItem child : children)
                addTree(child);
        }
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change whenever rebuild reorders the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentItem item = shown.get(position);
        // A new row is built on every call; convertView is not reused.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // Indents by depth times 24 pixels: an item at depth 2 is padded 48 pixels from the start.
        row.setPadding(item.getDepth() * 24, 0, 0, 0);
        TextView header = new TextView(parent.getContext());
        header.setText(item.getAuthor() + "  " + item.getDate());
        row.addView(header);
        TextView contents = new TextView(parent.getContext());
        contents.setText(item.getContents());
        // The row position rides on the view as its tag, as on each menu button below.
        contents.setTag(position);
        contents.setOnClickListener(new ReplyAddClickListener(this, item));
        row.addView(contents);
        Button more = new Button(parent.getContext());
        more.setText("…");
        more.setOnClickListener(new MenuToggle(position));
        row.addView(more);
        LinearLayout menu = new LinearLayout(parent.getContext());
        // This row's flag decides whether its menu is drawn open.
        menu.setVisibility(menuStates.get(position) ? View.VISIBLE : View.GONE);
        if (item.isEditable()) {
            addMenuButton(menu, position, R.string.fx_string_reply, new ReplyEditClickListener(this, item));
            addMenuButton(menu, position, R.string.fx_string_edit, new ReplyCheckClickListener(this, item));
        }
        addMenuButton(menu, position, R.string.fx_string_view, new ReplyDeleteClickListener(this, item));
        if (item.isEditable() && !item.isRoot())
            addMenuButton(menu, position, R.string.fx_string_delete, new ReplySortClickListener(this, item));
        row.addView(menu);
        return row;
    }

    private void addMenuButton(LinearLayout menu, int position, int textId, View.OnClickListener listener) {
        Button button = new Button(menu.getContext());
        button.setText(textId);
        button.setTag(position);
        button.setOnClickListener(listener);
        menu.addView(button);
    }

    /** Opens a row's item menu, closing any other. */
    private class MenuToggle implements View.OnClickListener {
        final int position;

        MenuToggle(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Read before clearSelection resets it: tapping an open row's button closes it,
            // tapping a closed one opens it and closes all others.
            boolean open = !menuStates.get(position);
            clearSelection();
            menuStates.set(position, open);
            // Redraws the rows so getView applies the new flags.
            notifyDataSetChanged();
        }
    }
}
