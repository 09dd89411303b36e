package com.ralderia.view.propertybar;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The menu of the selected annotation: a popup kept just above the annotation's rect, given in
 * the coordinates of the reader's main frame.
 */
public class AnnotMenu {
    private final View mParent;
    private final PopupWindow mPopup;

    public AnnotMenu(Context context, View parent) {
        mParent = parent;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        mPopup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void show(RectF anchor) {
        if (mPopup.isShowing()) {
            update(anchor);
        } else {
            mPopup.showAtLocation(mParent, Gravity.TOP | Gravity.LEFT, (int) anchor.left, Math.max(0, (int) anchor.top - mPopup.getContentView().getHeight()));
        }
    }

    /**
     * Moves a shown menu along with its annotation; a hidden one stays hidden.
     */
    public void update(RectF anchor) {
        if (mPopup.isShowing()) {
            mPopup.update((int) anchor.left, Math.max(0, (int) anchor.top - mPopup.getContentView().getHeight()), -1, -1);
        }
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}
