/*
 * Builds one Android Dialog around an inflated frame whose views it looks up once in the
 * constructor. It creates a button for each bit in BUTTON_BITS, all hidden at first; setButtons
 * and setButtonEnabled change them later by bit mask. Clicks on the buttons and the back arrow go
 * through DialogButtonClickListener to whichever listener was set last; with no listener set, a
 * click only closes the dialog, and only when it is the back arrow. The dialog is shown and closed
 * through the app's command object, not on the Dialog itself.
 */
package com.ralderia.view.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.ThemeUtil;
import com.ralderia.view.common.UIMarqueeTextView;

/**
 * A dialog with a title bar (back arrow, title and the action buttons), a content area and a
 * bottom bar that holds the cancel button. Buttons are chosen by bits: 1 cancel, 4 OK, 32 copy,
 * 64 move, 128 upload.
 */
public class BaseDialog
{
    /**
     * BUTTON_BITS and BUTTON_TEXTS are parallel: index i pairs a bit with its label, and
     * buttons[i] is built from both, so the two arrays must keep the same length and order.
     */
    private static final long[] BUTTON_BITS = {4L, 32L, 64L, 128L, 1L};
    private static final int[] BUTTON_TEXTS = {R.string.fx_string_ok, R.string.fx_string_copy, R.string.fm_move, R.string.cloud_toolbar_more_upload, R.string.fx_string_cancel};

    protected Dialog dialog;
    protected View frameView;
    DialogListener listener;

    private ImageView backView;
    private UIMarqueeTextView titleView;
    private LinearLayout topButtons;
    private LinearLayout bottomBar;
    private ViewGroup contentArea;
    private final Button[] buttons = new Button[BUTTON_BITS.length];

    /**
     * A full-screen dialog fills the window; otherwise it takes the app's dialog width. A theme
     * of 0 selects the default for either kind.
     */
    public BaseDialog(Context context, int theme, boolean fullScreen)
    {
        // A theme of 0 is replaced here: the full-screen kind gets a light theme without a title
        // bar, any other gets the app's dialog theme.
        if (theme == 0)
            theme = fullScreen ? android.R.style.Theme_Light_NoTitleBar : ThemeUtil.getDialogTheme();
        dialog = new Dialog(context, theme);
        frameView = View.inflate(context, R.layout._30500_dlg_root, null);
        backView = (ImageView) frameView.findViewById(R.id.dlg_back);
        titleView = (UIMarqueeTextView) frameView.findViewById(R.id.dlg_title);
        topButtons = (LinearLayout) frameView.findViewById(R.id.dlg_top_buttons);
        bottomBar = (LinearLayout) frameView.findViewById(R.id.dlg_bottom_bar);
        contentArea = (ViewGroup) frameView.findViewById(R.id.dlg_content);
        // The back arrow is given bit 0, which no button uses; the click listener treats 0 as
        // back, closing the dialog and then calling onBackClick.
        backView.setOnClickListener(new DialogButtonClickListener(this, 0L));
        for (int i = 0; i < BUTTON_BITS.length; i++)
        {
            buttons[i] = new Button(context);
            buttons[i].setText(BUTTON_TEXTS[i]);
            buttons[i].setOnClickListener(new DialogButtonClickListener(this, BUTTON_BITS[i]));
            buttons[i].setVisibility(View.GONE);
            // Only cancel (bit 1) goes to the bottom bar, with width 0 and weight 1 so it fills
            // the bar; every other button joins the title bar in array order.
            if (BUTTON_BITS[i] == 1L)
                bottomBar.addView(buttons[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            else
                topButtons.addView(buttons[i]);
        }
        // A full-screen dialog fills the window in both directions; otherwise the width comes from
        // the app's utilities and the height wraps the content.
        int width = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : AppHub.getInstance().getUtils().getDialogWidth();
        int height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.setContentView(frameView, new ViewGroup.LayoutParams(width, height));
    }

    public Dialog getDialog()
    {
        return dialog;
    }

    /**
     * Shows the buttons whose bits are set and hides the others.
     */
    public void setButtons(long buttonBits)
    {
        // Example: setButtons(4 | 1) = 5 shows OK and cancel and hides copy, move and upload; a
        // set bit outside the table, such as 2, matches no button.
        for (int i = 0; i < BUTTON_BITS.length; i++)
            buttons[i].setVisibility((buttonBits & BUTTON_BITS[i]) != 0 ? View.VISIBLE : View.GONE);
    }

    public void setButtonEnabled(boolean enabled, long buttonBits)
    {
        for (int i = 0; i < BUTTON_BITS.length; i++)
        {
            // Buttons whose bit is clear keep their current enabled state.
            if ((buttonBits & BUTTON_BITS[i]) != 0)
                buttons[i].setEnabled(enabled);
        }
    }

    public void setListener(DialogListener listener)
    {
        this.listener = listener;
    }

    public void setTitleText(String title)
    {
        // A null title leaves the previous title in place.
        if (title != null)
            titleView.setText(title);
    }

    /**
     * Replaces the content area's view.
     */
    public void setContentView(View view)
    {
        // Clearing first keeps the content area to a single child.
        contentArea.removeAllViews();
        contentArea.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows or hides the back arrow, which closes the dialog.
     */
    public void setBackEnabled(boolean enabled)
    {
        backView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setBottomVisibility(int visibility)
    {
        bottomBar.setVisibility(visibility);
    }

    public void showDialog()
    {
        AppHub.getInstance().getCommands().showDialog(dialog, null);
    }

    public void dismiss()
    {
        AppHub.getInstance().getCommands().dismissDialog(dialog);
    }
}
