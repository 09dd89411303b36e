/*
 * Builds a read-only dialog that describes a shared-review document: its file tag, name, received
 * and deadline dates, status, and a list of reviewers. setOptions stores the display mode and
 * calls buildContent. buildContent inflates the layout and sizes every row from one item height.
 * If no doc info was supplied, it loads doc info and reviewers from ReviewSession, then fills the
 * views. ReviewerAdapter draws the reviewer list and reads this dialog's reviewers list and
 * compactMode directly. OpenDocClickListener handles a tap on the document name, and
 * DismissListener handles the back and button actions.
 */
package com.ralderia.module.sharedreview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.common.UIMarqueeTextView;
import com.ralderia.view.dialog.common.BaseDialog;

import java.util.ArrayList;

public class DocInfoDialog extends BaseDialog {
    private int sourceType;
    /**
     * Read by buildContent and by ReviewerAdapter when it creates a row. When true, each hides one
     * row: the deadline row here and the history row there.
     */
    boolean compactMode;
    /**
     * ReviewerAdapter reads this list by index, so it is refilled in place rather than replaced.
     */
    ArrayList<ReviewInfo> reviewers = new ArrayList<>();
    ListView reviewerList;
    ReviewerAdapter reviewerAdapter = new ReviewerAdapter(this);
    /**
     * Positional values read by buildContent: 0 is the file tag, 1 the document name
     * (OpenDocClickListener also opens it as the file path), 2 the received date, 3 the deadline
     * and 4 the status code.
     */
    ArrayList<String> docInfoValues = new ArrayList<>();
    View contentView;
    /**
     * Height of one reviewer block, equal to itemHeight times the rows visible in each list item;
     * buildContent uses it to size the list.
     */
    int fixedHeight;

    public DocInfoDialog(Context context) {
        super(context, 0, false);
    }

    /**
     * compactMode is assigned before buildContent runs because buildContent reads it. Calling this
     * again inflates a fresh content view.
     */
    public void setOptions(int sourceType, boolean compactMode) {
        this.sourceType = sourceType;
        this.compactMode = compactMode;
        this.buildContent();
    }

    /**
     * Copies into the existing list and notifies the adapter so the ListView redraws. Passing null
     * makes addAll throw NullPointerException.
     */
    public void setReviewers(ArrayList<ReviewInfo> reviewers) {
        this.reviewers.clear();
        this.reviewers.addAll(reviewers);
        this.reviewerAdapter.notifyDataSetChanged();
    }

    /**
     * No view is refreshed here; the values take effect on the next buildContent.
     */
    public void setDocInfo(ArrayList<String> docInfo) {
        this.docInfoValues.clear();
        this.docInfoValues.addAll(docInfo);
    }

    public void buildContent() {
        this.contentView = View.inflate(AppHub.getInstance().getContext(), AppResource.getIdentifier(AppResource.R2.layout, "rv_sharereview_docinfo", R.layout._30500_rv_sharereview_docinfo), null);
        TextView statusTextView = (TextView) this.contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_status_value", R.id.rv_sharereview_docinfo_status_value));
        TextView docNameTextViewDesc = (TextView) this.contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_docname_tv", R.id.rv_sharereview_docinfo_docname_tv));
        TextView docNameTextView = (TextView) this.contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_docname_value", R.id.rv_sharereview_docinfo_docname_value));
        TextView reviewDateTextView = (TextView) this.contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_received_value", R.id.rv_sharereview_docinfo_received_value));
        TextView deadlineDateTextView = (TextView) this.contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_deaddate_value", R.id.rv_sharereview_docinfo_deaddate_value));
        UIMarqueeTextView filenameTextView = (UIMarqueeTextView) this.contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_filetag_tv", R.id.rv_sharereview_docinfo_filetag_tv));
        TextView reviewersTextView = (TextView) this.contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_reviewers_tv", R.id.rv_sharereview_docinfo_reviewers_tv));
        LinearLayout docInfoLayout1 = (LinearLayout) this.contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_line1_ly", R.id.rv_sharereview_docinfo_line1_ly));
        LinearLayout docInfoLayout2 = (LinearLayout) this.contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_line2_ly", R.id.rv_sharereview_docinfo_line2_ly));
        LinearLayout docInfoLayout3 = (LinearLayout) this.contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_deadline_ly", R.id.rv_sharereview_docinfo_deadline_ly));
        LinearLayout docInfoLayout4 = (LinearLayout) this.contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_line4_ly", R.id.rv_sharereview_docinfo_line4_ly));

        // This one row height sets the dialog's rows and also the per-reviewer block height below.
        int itemHeight = AppResource.getDimension("fx_trackerdocinfo_item_2L_height", AppResource.getIdentifier(AppResource.R2.dimen, "fx_trackerdocinfo_item_2L_height", R.dimen.fx_trackerdocinfo_item_2L_height));
        int leftMargin, rightMargin;
        // Pad and phone use different horizontal margins, which are applied to every row below.
        if (AppHub.getInstance().getUtils().isPad()) {
            leftMargin = AppResource.getDimension("ux_horz_left_margin_pad", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad));
            rightMargin = AppResource.getDimension("ux_horz_right_margin_pad", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_horz_right_margin_pad));
        } else {
            leftMargin = AppResource.getDimension("ux_horz_left_margin_phone", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_horz_left_margin_phone));
            rightMargin = AppResource.getDimension("ux_horz_right_margin_phone", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_horz_right_margin_phone));
        }

        // Each reviewer item has four rows (account, name, job, history), so an itemHeight of 50
        // gives 200.
        this.fixedHeight = itemHeight * 4;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) filenameTextView.getLayoutParams();
        lp.setMargins(leftMargin, 0, rightMargin, 0);
        lp = (LinearLayout.LayoutParams) reviewersTextView.getLayoutParams();
        lp.setMargins(leftMargin, 0, rightMargin, 0);
        lp = (LinearLayout.LayoutParams) docInfoLayout1.getLayoutParams();
        lp.height = itemHeight;
        lp.setMargins(leftMargin, 0, rightMargin, 0);
        lp = (LinearLayout.LayoutParams) docInfoLayout2.getLayoutParams();
        lp.height = itemHeight;
        lp.setMargins(leftMargin, 0, rightMargin, 0);
        lp = (LinearLayout.LayoutParams) docInfoLayout3.getLayoutParams();
        lp.height = itemHeight;
        lp.setMargins(leftMargin, 0, rightMargin, 0);
        lp = (LinearLayout.LayoutParams) docInfoLayout4.getLayoutParams();
        lp.height = itemHeight;
        lp.setMargins(leftMargin, 0, rightMargin, 0);

        // Compact mode drops the deadline row here, and ReviewerAdapter drops the history row from
        // each item. Each block then shrinks to three rows, for example 150 when itemHeight is 50.
        if (this.compactMode) {
            this.fixedHeight = itemHeight * 3;
            docInfoLayout3.setVisibility(View.GONE);
            LinearLayout divider = (LinearLayout) this.contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_deaddate_divider", R.id.rv_sharereview_docinfo_deaddate_divider));
            divider.setVisibility(View.GONE);
        }

        this.reviewerList = (ListView) this.contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_lv", R.id.rv_sharereview_docinfo_lv));
        this.reviewerList.setAdapter(reviewerAdapter);
        this.reviewerList.setFocusable(false);
        // Session data is loaded only when no doc info was set beforehand. A caller that sets doc
        // info itself therefore also skips loading reviewers from the session.
        if (this.docInfoValues.size() == 0) {
            this.setDocInfo(ReviewSession.getDocInfo());
            this.setReviewers(ReviewSession.getReviewers());
        }
        // One block per reviewer plus one extra row, e.g. 2 reviewers at 200 plus 50 gives 450.
        // The count is read after the session fallback, so it covers the reviewers it loads.
        this.reviewerList.getLayoutParams().height = this.fixedHeight * reviewerAdapter.getCount() + itemHeight;

        filenameTextView.setFocusable(true);
        // The reads at indexes 0 to 4 need at least five entries; otherwise get throws
        // IndexOutOfBoundsException.
        filenameTextView.setText(this.docInfoValues.get(0));
        String filePath = AppHub.getInstance().getPrefs().getString("ShareReviewModule", "DocInfo_docName", "");
        docNameTextView.setText(filePath);
        docNameTextView.setText(this.docInfoValues.get(1));
        docNameTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        docNameTextView.setTextColor(Color.BLUE);
        // Tapping the underlined name either dismisses the dialog or opens the document, depending
        // on whether a document is already open.
        docNameTextView.setOnClickListener(new OpenDocClickListener(this));

        // Dates arrive as yyyyMMddHHmmss and are shown as yyyy-MM-dd HH:mm:ss
        String receivedDate = this.docInfoValues.get(2);
        // Everything after the twelfth character becomes the seconds part. A non-empty value
        // shorter than 12 characters makes substring throw StringIndexOutOfBoundsException, and an
        // empty value shows the no-deadline string.
        if (receivedDate.length() > 0)
            reviewDateTextView.setText(receivedDate.substring(0, 4) + "-" + receivedDate.substring(4, 6) + "-" + receivedDate.substring(6, 8) + " " + receivedDate.substring(8, 10) + ":" + receivedDate.substring(10, 12) + ":" + receivedDate.substring(12));
        else
            reviewDateTextView.setText(AppResource.getString(AppHub.getInstance().getContext(), "rv_sharereview_docinfo_nodeadline", R.string.rv_sharereview_docinfo_nodeadline));
        // Uses the same conversion and the same length rule as the received date.
        String deadLineDate = this.docInfoValues.get(3);
        if (deadLineDate.length() > 0)
            deadlineDateTextView.setText(deadLineDate.substring(0, 4) + "-" + deadLineDate.substring(4, 6) + "-" + deadLineDate.substring(6, 8) + " " + deadLineDate.substring(8, 10) + ":" + deadLineDate.substring(10, 12) + ":" + deadLineDate.substring(12));
        else
            deadlineDateTextView.setText(AppResource.getString(AppHub.getInstance().getContext(), "rv_sharereview_docinfo_nodeadline", R.string.rv_sharereview_docinfo_nodeadline));
        // parseInt throws NumberFormatException if the entry is not a plain integer.
        int status = Integer.parseInt(this.docInfoValues.get(4));
        // Codes 0 and 1 both map to the active label and 2 maps to the over label; any other code
        // leaves the status text unchanged.
        switch (status) {
            case 0:
                statusTextView.setText(AppHub.getInstance().getContext().getString(R.string.rv_sharereview_docinfo_status_active));
                break;
            case 1:
                statusTextView.setText(AppHub.getInstance().getContext().getString(R.string.rv_sharereview_docinfo_status_active));
                break;
            case 2:
                statusTextView.setText(AppHub.getInstance().getContext().getString(R.string.rv_sharereview_docinfo_status_over));
                break;
        }

        // The view is installed only after it is fully populated; the title, buttons and listener
        // are then set on BaseDialog.
        this.setContentView(this.contentView);
        this.setTitleText(AppResource.getString(AppHub.getInstance().getContext(), "setting_tracker_joined", R.string.setting_tracker_joined));
        this.setButtons(0L);
        this.setListener(new DismissListener(this));
        // Touches outside the dialog do not cancel it.
        this.getDialog().setCanceledOnTouchOutside(false);
    }
}
