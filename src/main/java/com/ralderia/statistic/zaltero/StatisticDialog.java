/*
 * Dialog fragment that shows a statistics prompt with a title, a message and two buttons. A tap on
 * either button goes through the click listeners to the DialogActionListener set by setListener.
 * handleCreateDialog first takes the view from the instance that AppHub returns for statistics. It
 * builds a new ActionDialog only when that view is null, so a view built earlier is reused. A
 * reused view keeps the click listeners that were bound to the instance that built it.
 */
package com.ralderia.statistic.zaltero;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.plat.BaseDialogFragment;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.ActionDialog;

public class StatisticDialog extends BaseDialogFragment {
    /**
     * Filled in handleCreateDialog and exposed through getDialogView so that later creations can
     * reuse it.
     */
    private ActionDialog dialogView;
    /**
     * Package-visible so AgreeClickListener and DisagreeClickListener can read it on each click.
     * It must be set before a button is tapped.
     */
    DialogActionListener listener;

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog handleCreateDialog(Bundle savedInstanceState) {
        // If the shared instance is this fragment, the first call finds null here and builds the
        // view.
        StatisticDialog dialog = AppHub.getInstance().getStatistics().getDialog();
        dialogView = dialog.getDialogView();
        AppLogger.info("==DS_DialogFragment", "onCreateDialog():" + dialog);
        if (dialogView == null) {
            dialogView = new ActionDialog(getActivity());
            // Each string is looked up through AppResource by its name and its R string id.
            dialogView.setTitle(AppResource.getString(getActivity(), "rv_statistic_dialog_title", R.string.rv_statistic_dialog_title));
            dialogView.getMessageView().setText(AppResource.getString(getActivity(), "rv_statistic_dialog_message", R.string.rv_statistic_dialog_message));
            // The input field is hidden, so the dialog shows only the message and the two choices.
            dialogView.getInputView().setVisibility(View.GONE);

            dialogView.getRightButton().setText(AppResource.getString(getActivity(), "rv_statistic_dialog_agree", R.string.rv_statistic_dialog_agree));
            // The right button is agree and the left button is disagree.
            dialogView.getRightButton().setOnClickListener(new AgreeClickListener(this));
            dialogView.getLeftButton().setText(AppResource.getString(getActivity(), "rv_statistic_dialog_disagree", R.string.rv_statistic_dialog_disagree));
            dialogView.getLeftButton().setOnClickListener(new DisagreeClickListener(this));
            dialogView.getRightButton().setBackgroundResource(AppResource.getResourceId(AppResource.R2.drawable, "dialog_right_button_background_selector", R.drawable._30500_dialog_right_button_background_selector));
            dialogView.getLeftButton().setBackgroundResource(AppResource.getResourceId(AppResource.R2.drawable, "dialog_left_button_background_selector", R.drawable._30500_dialog_left_button_background_selector));
            // Below API level 11 the two background selectors are swapped, which overrides the
            // pair set just above.
            if (Build.VERSION.SDK_INT < 11) {
                dialogView.getRightButton().setBackgroundResource(AppResource.getResourceId(AppResource.R2.drawable, "dialog_left_button_background_selector", R.drawable._30500_dialog_left_button_background_selector));
                dialogView.getLeftButton().setBackgroundResource(AppResource.getResourceId(AppResource.R2.drawable, "dialog_right_button_background_selector", R.drawable._30500_dialog_right_button_background_selector));
            }
        }
        // Returns the platform Dialog held by the ActionDialog, whether it was just built or
        // reused.
        return dialogView.getDialog();
    }

    /**
     * Returns null until handleCreateDialog has run on this instance.
     */
    public ActionDialog getDialogView() {
        return dialogView;
    }
}
