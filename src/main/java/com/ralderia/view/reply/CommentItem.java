/*
 * A tree node for one comment or reply, holding its text, author, formatted date and flags, with a
 * parent link and a child list created on first use. Getters turn null strings into empty ones, so
 * callers get "" rather than null. Depth is computed by walking parent links, and the natural
 * ordering puts shallower items first and, at equal depth, earlier dates.
 */
package com.ralderia.view.reply;

import com.ralderia.app.util.ClickThrottle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class CommentItem implements Comparable {
    String annotName;
    private String replyTo;
    private int level;
    private CharSequence contents;
    private String author;
    private String date;
    private List<CommentItem> children;
    private CommentItem parent;
    private boolean editable;
    private boolean deletable;
    private boolean pinned;
    private String type;
    final CommentsFragment owner;

    CommentItem(CommentsFragment owner, int level, String annotName, String replyTo) {
        this.owner = owner;
        this.level = level;
        this.annotName = annotName;
        this.replyTo = replyTo;
    }

    /**
     * The list is created on first use. Since equals is not overridden here, contains matches by
     * identity, so the same instance is never added twice.
     */
    void addChild(CommentItem item) {
        if (children == null) {
            children = new ArrayList<>();
        }
        if (!children.contains(item)) {
            children.add(item);
        }
    }

    void removeChild(CommentItem item) {
        if (children != null) {
            children.remove(item);
        }
    }

    public void clearChildren() {
        if (children != null) {
            children.clear();
        }
    }

    public void setContents(CharSequence contents) {
        this.contents = contents;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setParent(CommentItem parent) {
        this.parent = parent;
    }

    public List<CommentItem> getChildren() {
        return children;
    }

    public CommentItem getParent() {
        return parent;
    }

    public boolean isRoot() {
        return (parent == null);
    }

    public boolean isLeaf() {
        // A child list that was never created and one that was emptied both count as a leaf.
        return (children == null || children.size() == 0);
    }

    public String getAuthor() {
        return (author == null) ? "" : author;
    }

    public CharSequence getContents() {
        return (contents == null) ? "" : contents;
    }

    public String getDate() {
        return (date == null) ? "" : date;
    }

    public int getDepth() {
        // Counts parent links recursively: a root is 0, its child is 1 and a grandchild is 2.
        return (parent == null) ? 0 : parent.getDepth() + 1;
    }

    public boolean canModify() {
        // Returns false only for an unpinned item at depth 1. Roots, pinned items and items at
        // depth 2 or more all return true; for example, an unpinned direct reply to the root gives
        // false.
        return pinned || parent == null || getDepth() != 1;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAnnotName() {
        return (annotName == null) ? "" : annotName;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public String getReplyTo() {
        return (replyTo == null) ? "" : replyTo;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public int compareTo(Object another) {
        // The cast is unchecked, so comparing with anything that is not a CommentItem throws
        // ClassCastException.
        return compareItems((CommentItem) another);
    }

    // Orders by depth first, then by date; unparsable dates compare as equal.
    public int compareItems(CommentItem anotami) {
        int res = 0;
        // A null argument leaves res at 0, so it compares as equal.
        if (anotami != null) {
            if (getDepth() != anotami.getDepth()) {
                // Depth difference: for example, depth 2 against depth 0 gives 2, so the shallower
                // item sorts first.
                res = getDepth() - anotami.getDepth();
            } else {
                try {
                    // Any exception from parsing either date is caught below and leaves res at 0.
                    Date date1 = ClickThrottle.getDateFormat().parse(getDate());
                    Date date2 = ClickThrottle.getDateFormat().parse(anotami.getDate());
                    // An earlier date gives -1, a later date gives 1 and an equal date gives 0.
                    if (date1.before(date2)) {
                        res = -1;
                    } else if (date1.after(date2)) {
                        res = 1;
                    }
                } catch (Exception localException) {
                }
            }
        }
        return res;
    }
}
