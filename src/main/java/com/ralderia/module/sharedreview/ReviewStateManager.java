/*
 * Keeps a process-wide list of review items. When an item is removed, it recounts the remaining
 * items by type and pushes the three totals to both listeners. The single instance is created
 * eagerly and registers its observer with SharedReviewModule while it is being constructed.
 */
package com.ralderia.module.sharedreview;

import java.util.ArrayList;

public class ReviewStateManager {
    private static ReviewStateManager instance = new ReviewStateManager();

    private ArrayList<ReviewItem> items = new ArrayList<ReviewItem>();
    private CountListener countListener;
    private ReviewCallback callback;

    protected void setCountListener(CountListener listener) {
        countListener = listener;
    }

    public void setCallback(ReviewCallback callback) {
        this.callback = callback;
    }

    private SharedReviewListener observer = new ReviewObserver(this);

    private ReviewStateManager() {
        SharedReviewModule.setListener(observer);
    }

    public static ReviewStateManager getInstance() {
        return instance;
    }

    public void removeItem(String key) {
        // Walking backwards keeps a removal from shifting entries still to be visited, so every
        // item with the matching key is removed.
        for (int i = items.size() - 1; i >= 0; i--) {
            ReviewItem ri = items.get(i);
            if (ri.key.equals(key)) {
                items.remove(ri);
            }
        }

        int unreadcount = 0;
        int uneditcount = 0;
        int otherscount = 0;

        // Totals are only computed and sent when both listeners are set. Type 1 counts as unread,
        // 2 as unedited and 3 as others; any other type is not counted. For example, remaining
        // items of types 1, 1 and 3 with counts 2, 3 and 4 give (5, 0, 4).
        if (countListener != null && callback != null) {
            for (ReviewItem i : items) {
                if (i.type == 1) {
                    callback.confirmRemove(i.key);
                    unreadcount += i.count;
                } else if (i.type == 2) {
                    callback.confirmRemove(i.key);
                    uneditcount += i.count;
                } else if (i.type == 3) {
                    otherscount += i.count;
                }
            }

            callback.onCountChanged(unreadcount, uneditcount, otherscount);
            countListener.onCountChanged(unreadcount, uneditcount, otherscount);
        }
    }
}
