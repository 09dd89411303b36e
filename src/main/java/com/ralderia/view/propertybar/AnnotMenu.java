package com.ralderia.view.propertybar;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

import java.util.ArrayList;

/**
 * The menu of the selected annotation: a popup kept just above the annotation's rect, given in
 * the coordinates of the reader's main frame.
 */
public class AnnotMenu {
    private final View mParent;
    private final PopupWindow mPopup;
    private OnItemClickListener mListener;

    public AnnotMenu(Context context, View parent) {
        mParent = parent;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        mPopup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    /**
     * Replaces the menu's items: 2 delete, 3 comment, 4 reply, 6 style; each click goes to the
     * listener with the item's id.
     */
    public void setItems(ArrayList<Integer> items) {
        LinearLayout content = (LinearLayout) mPopup.getContentView();
        content.removeAllViews();
        for (final Integer item : items) {
            TextView view = new TextView(content.getContext());
            view.setText(item == 2 ? R.string.fx_string_delete : item == 3 ? R.string.fx_string_comment
                    : item == 4 ? R.string.fx_string_reply : R.string.rd_annot_menu_style);
            int padding = AppHub.getInstance().getUtils().dp2px(8);
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onItemClick(item);
                }
            });
            content.addView(view);
        }
    }

    /**
     * The menu's content: its items in the order given.
     */
    public View getContentView() {
        return mPopup.getContentView();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void show(RectF anchor) {
        if (mPopup.isShowing()) {
            update(anchor);
        } else {
            mPopup.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mPopup.showAtLocation(mParent, Gravity.TOP | Gravity.LEFT, (int) anchor.left, Math.max(0, (int) anchor.top - mPopup.getContentView().getMeasuredHeight()));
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
