/*
 * Supplies one block view per reviewer for the list in DocInfoDialog, reading the dialog's
 * reviewers list and compactMode directly. getCount returns the reviewer count, which
 * DocInfoDialog also multiplies by the block height to size the list. The first time a row is
 * built, getView creates a wrapper LinearLayout around an inflated item, sizes its rows the same
 * way as the dialog's rows, and stores a ViewHolder as the wrapper's tag. Recycled views reuse
 * that holder, and both paths then bind the reviewer's fields.
 */
package com.ralderia.module.sharedreview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;

class ReviewerAdapter extends BaseAdapter {
    /**
     * Holds only the most recently inflated item; each row's views are reached through its
     * ViewHolder instead.
     */
    View itemView;
    final DocInfoDialog dialog;

    ReviewerAdapter(DocInfoDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Reads the dialog's list at call time, so an empty list gives zero rows.
     */
    public int getCount() {
        return this.dialog.reviewers.size();
    }

    /**
     * getView does not use these; it reads the reviewer straight from the dialog's list by index.
     */
    public Object getItem(int index) {
        return null;
    }

    public long getItemId(int index) {
        return 0L;
    }

    public View getView(int index, View v, ViewGroup parent) {
        LinearLayout lv;
        ViewHolder nameHolder;
        ReviewInfo item = this.dialog.reviewers.get(index);
        // A recycled view comes from the branch below, so its tag is the ViewHolder.
        if (v != null) {
            nameHolder = (ViewHolder) v.getTag();
        } else {
            lv = new LinearLayout(AppHub.getInstance().getContext());
            nameHolder = new ViewHolder(this.dialog);
            itemView = View.inflate(AppHub.getInstance().getContext(), AppResource.getIdentifier(AppResource.R2.layout, "rv_sharereview_docinfo_listitem", R.layout._30500_rv_sharereview_docinfo_listitem), null);
            nameHolder.emailView = (TextView) itemView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_email", R.id.rv_sharereview_doclist_email));
            nameHolder.nameView = (TextView) itemView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_name_value", R.id.rv_sharereview_doclist_name_value));
            nameHolder.dutyView = (TextView) itemView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_duty_value", R.id.rv_sharereview_doclist_duty_value));
            nameHolder.identityView = (TextView) itemView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_identity_value", R.id.rv_sharereview_doclist_identity_value));
            nameHolder.historyView = (TextView) itemView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_history_value", R.id.rv_sharereview_doclist_history_value));
            LinearLayout reviewAccount = (LinearLayout) itemView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_emailline_ly", R.id.rv_sharereview_doclist_emailline_ly));
            LinearLayout reviewUserName = (LinearLayout) itemView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_nameline_ly", R.id.rv_sharereview_doclist_nameline_ly));
            LinearLayout jobTitleLayout = (LinearLayout) itemView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_jobline_ly", R.id.rv_sharereview_doclist_jobline_ly));
            LinearLayout timeHistory = (LinearLayout) itemView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_history_ly", R.id.rv_sharereview_doclist_history_ly));

            // Uses the same row height and the same pad or phone margins as DocInfoDialog. Each
            // item therefore has four rows of itemHeight, which matches the dialog's fixedHeight.
            int itemHeight = AppResource.getDimension("fx_trackerdocinfo_item_2L_height", AppResource.getIdentifier(AppResource.R2.dimen, "fx_trackerdocinfo_item_2L_height", R.dimen.fx_trackerdocinfo_item_2L_height));
            int leftMargin, rightMargin;
            if (AppHub.getInstance().getUtils().isPad()) {
                leftMargin = AppResource.getDimension("ux_horz_left_margin_pad", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad));
                rightMargin = AppResource.getDimension("ux_horz_right_margin_pad", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_horz_right_margin_pad));
            } else {
                leftMargin = AppResource.getDimension("ux_horz_left_margin_phone", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_horz_left_margin_phone));
                rightMargin = AppResource.getDimension("ux_horz_right_margin_phone", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_horz_right_margin_phone));
            }

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) reviewAccount.getLayoutParams();
            lp.height = itemHeight;
            lp.setMargins(leftMargin, 0, rightMargin, 0);
            lp = (LinearLayout.LayoutParams) reviewUserName.getLayoutParams();
            lp.height = itemHeight;
            lp.setMargins(leftMargin, 0, rightMargin, 0);
            lp = (LinearLayout.LayoutParams) jobTitleLayout.getLayoutParams();
            lp.height = itemHeight;
            lp.setMargins(leftMargin, 0, rightMargin, 0);
            lp = (LinearLayout.LayoutParams) timeHistory.getLayoutParams();
            lp.height = itemHeight;
            lp.setMargins(leftMargin, 0, rightMargin, 0);

            // Caps the first text view at two thirds of the screen width, for example 720 on a
            // 1080-pixel screen; integer division drops any remainder.
            nameHolder.emailView.setMaxWidth(AppHub.getInstance().getUtils().getScreenWidth() * 2 / 3);
            // Hiding history leaves three rows, matching the dialog's compact fixedHeight.
            // compactMode is read only when a row is created, so recycled rows keep the choice
            // made then.
            if (this.dialog.compactMode) {
                timeHistory.setVisibility(View.GONE);
                LinearLayout divider = (LinearLayout) itemView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_history_divider", R.id.rv_sharereview_doclist_history_divider));
                divider.setVisibility(View.GONE);
            }

            // The holder goes on the wrapper, not the inflated item, because the wrapper is what
            // getView returns and what later comes back as v.
            lv.setTag(nameHolder);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving the item full width and natural
            // height.
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, -2);
            lv.addView(itemView, lp2);
            v = lv;
        }

        // Binding runs for new and recycled views alike, so every field is overwritten each time.
        // The pairing is docName, email and reviewId into the first three views, then jobTitle
        // into the history view.
        nameHolder.emailView.setText(item.docName);
        nameHolder.nameView.setText(item.email);
        nameHolder.dutyView.setText(item.reviewId);
        // online selects the publisher label, and otherwise the reviewers label is used; both are
        // followed by a colon.
        if (item.online) {
            nameHolder.identityView.setText(AppHub.getInstance().getContext().getString(R.string.rv_sharereview_docinfo_list_publisher) + ":");
        } else {
            nameHolder.identityView.setText(AppHub.getInstance().getContext().getString(R.string.rv_sharereview_docinfo_reviewers) + ":");
        }
        nameHolder.historyView.setText(item.jobTitle);

        return v;
    }
}
