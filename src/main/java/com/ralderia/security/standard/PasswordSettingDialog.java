/*
 * Builds and runs the standard-encryption setting dialog: switch rows for the open password, owner
 * permission and seven permissions, two password rows and a tip. The switch states live in Boolean
 * fields shared with SettingClickListener, which toggles them, and with SettingActionListener and
 * the callbacks, which read them. PasswordTextWatcher keeps button 4 and the eye icons in step
 * with typed text. setCallback must be called before the dialog is used, since it sets appInstance
 * and builds the view. refreshIcons and updateVisibleItems rely on the fixed order in which
 * createView adds rows.
 */
package com.ralderia.security.standard;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.common.BaseDialog;

import java.util.ArrayList;

public class PasswordSettingDialog extends BaseDialog {
    /**
     * Switch states: the two password switches start off and each permission starts on.
     */
    Boolean openFileOn = false;
    Boolean ownerPermissionOn = false;
    Boolean printOn = true;
    Boolean fillFormOn = true;
    Boolean annotFormOn = true;
    Boolean assembleOn = true;
    Boolean modifyOn = true;
    Boolean extractAccessOn = true;
    Boolean extractOn = true;

    /**
     * Eye icons of the two password rows; PasswordTextWatcher shows each one only while its field
     * holds text.
     */
    ImageView passwordEyeView;
    ImageView confirmEyeView;
    /**
     * Set in createPasswordItem, and null until setCallback has built the view.
     */
    EditText passwordEdit = null;
    EditText confirmPasswordEdit = null;
    private LinearLayout settingList;
    /**
     * Holds the switch icons in creation order at indexes 0 to 8: openFile, ownerPermission,
     * print, fillForm, annotForm, assemble, modify, extractAccess, extract. refreshIcons depends
     * on this order.
     */
    private ArrayList<ImageView> settingImages = null;
    /**
     * Holds all twelve rows in display order, indexes 0 to 11, which updateVisibleItems filters by
     * position.
     */
    private ArrayList<View> settingItems = null;

    /**
     * View tags that let the shared click and touch listeners tell rows apart; each value is
     * distinct.
     */
    public static int TAG_OPEN_FILE = 1;
    public static int TAG_OWNER_PERMISSION = 2;
    public static int TAG_PRINT = 3;
    public static int TAG_FILL_FORM = 4;
    public static int TAG_ANNOT_FORM = 5;
    public static int TAG_ASSEMBLE = 6;
    public static int TAG_MODIFY = 7;
    public static int TAG_EXTRACT_ACCESS = 8;
    public static int TAG_EXTRACT = 9;
    public static int TAG_PASSWORD = 10;
    public static int TAG_CONFIRM_PASSWORD = 11;

    AppHub appInstance;

    PasswordCallback callback;
    /**
     * Filled from the text fields when button 4 is pressed, with an empty string for a
     * switched-off field. FileSelectCallback reads them again.
     */
    String password = null;
    String confirmPassword = null;

    /**
     * One listener instance serves every switch icon and one serves every eye icon; both dispatch
     * on the view tag.
     */
    private View.OnClickListener clickListener = new SettingClickListener(this);

    private View.OnTouchListener touchListener = new EyeTouchListener(this);

    public PasswordSettingDialog(Context context) {
        super(context, 0, false);
    }

    public void setCallback(PasswordCallback callback) {
        // appInstance must be set before createView, because createSettingItem reads it for the
        // text padding.
        appInstance = AppHub.getInstance();
        this.callback = callback;
        createView();
    }

    private View createView() {
        View v = View.inflate(AppHub.getInstance().getReaderManager().getMainFrame().getActivity(), R.layout._30500_rv_password_setting, null);
        // TouchBlocker consumes every touch that reaches the root view itself.
        v.setOnTouchListener(new TouchBlocker(this));

        // Resetting before the rows are made lets createSettingItem draw each icon from these
        // defaults, so each setCallback starts fresh.
        openFileOn = false;
        ownerPermissionOn = false;
        annotFormOn = true;
        extractOn = true;
        assembleOn = true;
        printOn = true;
        fillFormOn = true;
        modifyOn = true;
        extractAccessOn = true;

        settingList = (LinearLayout) v.findViewById(R.id.settinglist);
        settingImages = new ArrayList<ImageView>();
        settingItems = new ArrayList<View>();

        // Row order fixes the indexes used elsewhere: 0 openFile switch, 1 password, 2
        // ownerPermission switch, 3 to 9 permissions, 10 confirm password, 11 tip.
        settingItems.add(createSettingItem(AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getString(R.string.rv_doc_encrpty_standard_openfile), TAG_OPEN_FILE));
        settingItems.add(createPasswordItem(AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getString(R.string.rv_doc_encrpty_standard_password), TAG_PASSWORD));
        settingItems.add(createSettingItem(AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getString(R.string.rv_doc_encrpty_standard_owner_permisson), TAG_OWNER_PERMISSION));
        settingItems.add(createSettingItem(AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getString(R.string.rv_doc_info_permission_print), TAG_PRINT));
        settingItems.add(createSettingItem(AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getString(R.string.rv_doc_info_permission_fillform), TAG_FILL_FORM));
        settingItems.add(createSettingItem(AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getString(R.string.rv_doc_info_permission_annotform), TAG_ANNOT_FORM));
        settingItems.add(createSettingItem(AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getString(R.string.rv_doc_info_permission_assemble), TAG_ASSEMBLE));
        settingItems.add(createSettingItem(AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getString(R.string.rv_doc_info_permission_modify), TAG_MODIFY));
        settingItems.add(createSettingItem(AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getString(R.string.rv_doc_info_permission_extractaccess), TAG_EXTRACT_ACCESS));
        settingItems.add(createSettingItem(AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getString(R.string.rv_doc_info_permission_extract), TAG_EXTRACT));
        settingItems.add(createPasswordItem(AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getString(R.string.rv_doc_encrpty_standard_password), TAG_CONFIRM_PASSWORD));
        // The two tip texts are joined with a blank line between them.
        String warning = AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getString(R.string.rv_doc_encrpty_standard_bottom_tip1)
                + "\r\n\r\n" + AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getString(R.string.rv_doc_encrpty_standard_bottom_tip2);
        // The tip row, added last, gets gray body text and no divider.
        View tempView = createTipItem(warning);
        ((TextView) tempView.findViewById(R.id.rv_password_item_textview)).setTextColor(AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getResources().getColor(R.color.ux_text_color_body2_gray));
        ((ImageView) tempView.findViewById(R.id.rv_password_item_divide)).setVisibility(View.GONE);
        settingItems.add(tempView);

        // Both switches start off here, so at first only rows 0, 2 and 11 are shown.
        updateVisibleItems(openFileOn.booleanValue(), ownerPermissionOn.booleanValue());

        setContentView(v);

        setTitleText(AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getString(R.string.rv_doc_info_security_standard));

        // 5 equals 4 | 1, the two button values that SettingActionListener.onButtonClick handles:
        // 4 confirms and 1 dismisses.
        setButtons(5L);

        // Button 4 stays off until a switched-on password field holds text.
        setButtonEnabled(false, 4L);

        // Style 8: no back arrow; the cancel button closes the dialog.
        setBackEnabled(false);

        // SettingActionListener reads this dialog's flags and fields when a button is pressed.
        setListener(new SettingActionListener(this));

        return v;
    }

    /**
     * Builds one switch row. The icon carries the tag and the shared click listener and is added
     * to settingImages. The edit field is hidden, and the text gets 60dp of right padding.
     */
    private View createSettingItem(String text, int tag) {
        LinearLayout newLinearLayout = (LinearLayout) View.inflate(AppHub.getInstance().getReaderManager().getMainFrame().getActivity(), R.layout._30500_rv_password_setting_item, null);
        // On a pad the row gets the pad list-item height; otherwise the layout's own height
        // applies.
        if (AppHub.getInstance().getUtils().isPad()) {
            newLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) AppHub.getInstance().getContext().getResources().getDimension(R.dimen.ux_list_item_height_1l_pad)));
        }
        ImageView imageview = (ImageView) newLinearLayout.findViewById(R.id.rv_password_item_imagebutton);
        // SettingClickListener and updateIcon both switch on this tag.
        imageview.setTag(tag);
        // updateIcon below replaces this default icon according to the current flag.
        imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
        imageview.setOnClickListener(clickListener);
        settingImages.add(imageview);

        TextView textView = (TextView) newLinearLayout.findViewById(R.id.rv_password_item_textview);
        textView.setText(text);
        textView.setPadding(0, 0, appInstance.getUtils().dp2px(60.0F), 0);
        EditText editView = (EditText) newLinearLayout.findViewById(R.id.rv_password_item_edittext);
        editView.setVisibility(View.GONE);
        updateIcon(tag, imageview);
        return newLinearLayout;
    }

    /**
     * Sets the on or off icon of one switch row from its flag. A tag with no matching branch, such
     * as a password tag, leaves the icon unchanged.
     */
    private void updateIcon(int tag, ImageView imageview) {
        if (tag == TAG_OPEN_FILE) {
            if (openFileOn) {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
            } else {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
            }
        } else if (tag == TAG_OWNER_PERMISSION) {
            if (ownerPermissionOn) {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
            } else {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
            }
        } else if (tag == TAG_ANNOT_FORM) {
            if (annotFormOn) {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
            } else {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
            }
        } else if (tag == TAG_EXTRACT) {
            if (extractOn) {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
            } else {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
            }
        } else if (tag == TAG_ASSEMBLE) {
            if (assembleOn) {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
            } else {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
            }
        } else if (tag == TAG_PRINT) {
            if (printOn) {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
            } else {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
            }
        } else if (tag == TAG_FILL_FORM) {
            if (fillFormOn) {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
            } else {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
            }
        } else if (tag == TAG_MODIFY) {
            if (modifyOn) {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
            } else {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
            }
        } else if (tag == TAG_EXTRACT_ACCESS) {
            if (extractAccessOn) {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
            } else {
                imageview.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
            }
        }
    }

    /**
     * Redraws all nine switch icons from the flags by position in settingImages. A click that
     * flips linked flags through SettingClickListener therefore shows every change at once.
     */
    final void refreshIcons() {
        if (openFileOn) {
            settingImages.get(0).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
        } else {
            settingImages.get(0).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
        }
        if (ownerPermissionOn) {
            settingImages.get(1).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
        } else {
            settingImages.get(1).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
        }
        if (printOn) {
            settingImages.get(2).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
        } else {
            settingImages.get(2).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
        }
        if (fillFormOn) {
            settingImages.get(3).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
        } else {
            settingImages.get(3).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
        }
        if (annotFormOn) {
            settingImages.get(4).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
        } else {
            settingImages.get(4).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
        }
        if (assembleOn) {
            settingImages.get(5).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
        } else {
            settingImages.get(5).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
        }
        if (modifyOn) {
            settingImages.get(6).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
        } else {
            settingImages.get(6).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
        }
        if (extractAccessOn) {
            settingImages.get(7).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
        } else {
            settingImages.get(7).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
        }
        if (extractOn) {
            settingImages.get(8).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
        } else {
            settingImages.get(8).setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
        }
    }

    /**
     * Sets button 4 from the field that matches tag, only if that field's switch is on. The button
     * is enabled only while every field whose switch is on holds text, so an empty password is
     * never passed on.
     */
    final void updatePasswordState(int tag) {
        // When the password switch is on, an empty password disables button 4. Otherwise the
        // button is on unless the owner switch is also on with an empty confirm field. Example:
        // password "abc", owner on and confirm empty gives false.
        if (tag == TAG_PASSWORD) {
            if (openFileOn) {
                if ((passwordEdit.getText().toString().length() == 0)) {
                    setButtonEnabled(false, 4L);
                } else {
                    setButtonEnabled(!ownerPermissionOn || confirmPasswordEdit.getText().length() != 0, 4L);
                }
            }
        }
        // Same rule, seen from the confirm field and the owner switch.
        if (tag == TAG_CONFIRM_PASSWORD) {
            if (ownerPermissionOn) {
                if ((confirmPasswordEdit.getText().toString().length() == 0)) {
                    setButtonEnabled(false, 4L);
                } else {
                    setButtonEnabled(!openFileOn || passwordEdit.getText().length() != 0, 4L);
                }
            }
        }
        // With both switches off there is nothing to set, so button 4 is forced off whatever the
        // steps above decided.
        if (!ownerPermissionOn && !openFileOn) {
            setButtonEnabled(false, 4L);
        }
    }

    // Password rows (index 1 and 10) and the permission rows are only shown when their switch is on.
    void updateVisibleItems(boolean openFile, boolean ownerPermission) {
        // Rows are rebuilt from scratch on each call, so their order always follows settingItems.
        settingList.removeAllViews();
        // Both switches on shows all twelve rows. Password only shows rows 0 to 2 and the tip.
        // Owner only shows every row but 1, including the confirm row and the permissions. Neither
        // shows rows 0, 2 and 11.
        if (openFile && ownerPermission) {
            for (int i = 0; i < settingItems.size(); ++i) {
                settingList.addView(settingItems.get(i));
            }
        } else if (openFile && !ownerPermission) {
            for (int i = 0; i < settingItems.size(); ++i) {
                if ((i >= 0 && i <= 2) || (i == 11)) {
                    settingList.addView(settingItems.get(i));
                }
            }
        } else if (!openFile && ownerPermission) {
            for (int i = 0; i < settingItems.size(); ++i) {
                if (i == 0 || (i >= 2 && i <= 11)) {
                    settingList.addView(settingItems.get(i));
                }
            }
        } else if (!openFile && !ownerPermission) {
            for (int i = 0; i < settingItems.size(); ++i) {
                if (i == 0 || i == 2 || i == 11) {
                    settingList.addView(settingItems.get(i));
                }
            }
        }
    }

    /**
     * Builds a text-only row from the shared item layout, with its icon and edit field hidden,
     * 10sp text and a leading line break.
     */
    private View createTipItem(String text) {
        text = "\r\n" + text;
        View newLinearLayout = View.inflate(AppHub.getInstance().getReaderManager().getMainFrame().getActivity(), R.layout._30500_rv_password_setting_item, null);
        TextView textView = (TextView) newLinearLayout.findViewById(R.id.rv_password_item_textview);
        textView.setTextSize(10f);
        textView.setText(text);
        ImageView checkbox = (ImageView) newLinearLayout.findViewById(R.id.rv_password_item_imagebutton);
        checkbox.setVisibility(View.GONE);
        EditText editView = (EditText) newLinearLayout.findViewById(R.id.rv_password_item_edittext);
        editView.setVisibility(View.GONE);
        return newLinearLayout;
    }

    /**
     * Builds a password row with an eye icon, a 30dp edit field capped at 32 characters, the
     * restricted key listener and a PasswordTextWatcher for this tag. The icon and field are
     * stored in the dialog's matching fields.
     */
    private View createPasswordItem(String text, int tag) {
        LinearLayout newLinearLayout = (LinearLayout) View.inflate(AppHub.getInstance().getReaderManager().getMainFrame().getActivity(), R.layout._30500_rv_password_setting_item, null);
        if (AppHub.getInstance().getUtils().isPad()) {
            newLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) AppHub.getInstance().getContext().getResources().getDimension(R.dimen.ux_list_item_height_1l_pad)));
        }
        ImageView imageview = (ImageView) newLinearLayout.findViewById(R.id.rv_password_item_imagebutton);
        imageview.setImageResource(R.drawable._30500_rv_password_check_eye_normal);
        imageview.setTag(tag);
        imageview.setOnTouchListener(touchListener);
        // INVISIBLE keeps the icon's space in the row, so showing it later does not shift the
        // layout.
        imageview.setVisibility(View.INVISIBLE);
        if (tag == TAG_PASSWORD) {
            passwordEyeView = imageview;
        }
        if (tag == TAG_CONFIRM_PASSWORD) {
            confirmEyeView = imageview;
        }

        TextView textView = (TextView) newLinearLayout.findViewById(R.id.rv_password_item_textview);
        textView.setText(text);
        final EditText editView = (EditText) newLinearLayout.findViewById(R.id.rv_password_item_edittext);
        editView.setHeight(AppHub.getInstance().getUtils().dp2px(30.0F));
        editView.setKeyListener(new PasswordKeyListener2(this));
        // Each field gets its own watcher bound to its tag, so typing updates only that field's
        // eye icon.
        editView.addTextChangedListener(new PasswordTextWatcher(this, editView, tag));


        // The 32-character cap matches the upper bound checked in PasswordTextWatcher.
        editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        editView.setHint(AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getString(R.string.rv_doc_encrpty_standard_must_input));

        if (tag == TAG_PASSWORD) {
            passwordEdit = editView;
        }
        if (tag == TAG_CONFIRM_PASSWORD) {
            confirmPasswordEdit = editView;
        }
        return newLinearLayout;
    }
}
