/*
 * Alert-style dialog whose layout holds an image, a message text and four buttons: ok, cancel, yes
 * and no. Only the cancel button is wired here, and it closes the dialog. Callers set the text and
 * attach handlers to the other buttons through the getters.
 */
package com.ralderia.view.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ThemeUtil;

public class JsAlertDialog extends BaseDialog
{
    ImageView imageView;
    TextView textView;

    Button okButton;
    Button cancelButton;
    Button yesButton;
    Button noButton;

    public JsAlertDialog(Context context)
    {
        // The layout id comes from AppResource, given the layout's name and its compiled id. The
        // theme comes from ThemeUtil.
        super(context, AppResource.getResourceId(AppResource.R2.layout, "fx_dialog_form_js_alert", R.layout._30500_fx_dialog_form_js_alert), ThemeUtil.getDialogTheme());

        imageView = (ImageView) contentView.findViewById(R.id.fx_dialog_imageview);
        textView = (TextView) contentView.findViewById(R.id.fx_dialog_textview);

        okButton = (Button) contentView.findViewById(R.id.fx_dialog_ok);
        cancelButton = (Button) contentView.findViewById(R.id.fx_dialog_cancel);
        yesButton = (Button) contentView.findViewById(R.id.fx_dialog_yes);
        noButton = (Button) contentView.findViewById(R.id.fx_dialog_no);

        // The layout must contain the cancel button, or this call fails during construction.
        cancelButton.setOnClickListener(new JsAlertCancelListener(this));

    }

    public TextView getTextView()
    {
        return textView;
    }

    public Button getYesButton()
    {
        return yesButton;
    }

    public Button getNoButton()
    {
        return noButton;
    }

    public Button getOkButton()
    {
        return okButton;
    }

    public Button getCancelButton()
    {
        return cancelButton;
    }

}
