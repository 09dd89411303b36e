/*
 * Builds one of two dialogs on BaseDialog, chosen by init: an identity form (reviewer id, email,
 * title, organization name and unit) or a server login form. Each builder loads the saved values
 * from preferences under kModuleName, fills the inputs, then attaches text watchers and a button
 * listener from this package. Those helpers read and write this class's package-private fields
 * directly, so the fields hold the form's shared state. A HandlerThread started in the constructor
 * runs the login check away from the calling thread, and LoginHandler brings the result back.
 */
package com.ralderia.module.sharedreview;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.view.dialog.common.BaseDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SharedReviewDialog extends BaseDialog {
    /**
     * Preference group name; every key below is stored under it.
     */
    final static String kModuleName = "ShareReviewModule";
    public final static String kSmbUser = "SMB_User";
    public final static String kSmbPasswd = "SMB_Passwd";

    final static String kReviewerID = "ReviewerID";
    final static String kReviewEmail = "ReviewEmail";
    final static String kOrganizationName = "ReviewOName";
    final static String kOrganizationUnit = "ReviewOUnit";
    final static String kReviewTitle = "ReviewTitle";

    /**
     * IdentityClickListener sends 1 and 2. LoginClickListener and LoginHandler send 3, both on
     * login success and on cancel or lost network.
     */
    public final class DismissResult {
        public final static int DISMISS_BY_OK = 1;//for identity dlg
        public final static int DISMISS_BY_CANCEL = 2;//for identity dlg
        public final static int DISMISS_BY_LOGIN_CANCEL = 3;//for sr dlg
    }

    /**
     * These are the values LoginCheckTask puts in Message.arg1; LoginHandler treats any negative
     * value as a network failure.
     */
    public final static int LOGIN_RESULT_OK = 0;
    public final static int LOGIN_RESULT_FAIL = 1;
    public final static int LOGIN_RESULT_NETWORK_FAIL = -1;

    /**
     * Any other mode passed to init builds no view.
     */
    public final static int MODE_IDENTITY = 1;//for identity dlg
    public final static int MODE_SR = 2;//for sr dlg

    private int mode;
    private View dialogView;
    private String server;
    String reviewerId;
    String reviewEmail;
    String reviewTitle;
    String organizationName;
    String organizationUnit;
    String smbUser;
    String smbPasswd;
    SmbFileHelper accountService;
    ProgressDialog progressDialog;
    /**
     * Started in the constructor, so each instance owns a running thread whose looper backs
     * handler.
     */
    private HandlerThread handlerThread = new HandlerThread("srFragmentDlg");
    /**
     * LoginClickListener posts LoginCheckTask here and removes it on cancel.
     */
    Handler handler;

    /**
     * resultListener hears completed OK paths, and dismissListener hears cancels and lost network.
     */
    ReviewResultListener resultListener;
    ReviewDismissListener dismissListener;

    public SharedReviewDialog(Context context, int theme) {
        super(context, theme, false);
        // HandlerThread.getLooper returns null for a thread that has not started, so the start
        // must come first.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Inflates the identity form, sets the scroll view margins for pad or phone, fills the five
     * fields from preferences, and wires the two watchers and IdentityClickListener.
     */
    private void buildIdentityView() {
        dialogView = View.inflate(AppHub.getInstance().getContext(),
            AppResource.getResId(AppResource.R2.layout, "rv_sharereview_identity", R.layout._30500_rv_sharereview_identity), null);
        ScrollView identityScrollView = (ScrollView) dialogView
            .findViewById(AppResource.getResId(AppResource.R2.id, "rv_sharereview_identity_ly", R.id.rv_sharereview_identity_ly));

        // The scroll view keeps full width with left and right margins only, taken from the pad or
        // phone dimensions.
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (AppHub.getInstance().getUtils().isPad()) {
            scrollViewParams.setMargins(
                AppResource.getDimension("ux_horz_left_margin_pad", AppResource.getResId(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad)), 0,
                AppResource.getDimension("ux_horz_right_margin_pad", AppResource.getResId(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_horz_right_margin_pad)), 0);
        } else {
            scrollViewParams.setMargins(
                AppResource.getDimension("ux_horz_left_margin_phone", AppResource.getResId(AppResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_horz_left_margin_phone)), 0,
                AppResource.getDimension("ux_horz_right_margin_phone", AppResource.getResId(AppResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_horz_right_margin_phone)), 0);
        }
        identityScrollView.setLayoutParams(scrollViewParams);

        EditText editTVName = (EditText) dialogView.findViewById(AppResource.getResId(AppResource.R2.id, "rv_shareview_identity_editText_name", R.id.rv_shareview_identity_editText_name));
        EditText editTVTitle = (EditText) dialogView.findViewById(AppResource.getResId(AppResource.R2.id, "rv_shareview_identity_editText_title", R.id.rv_shareview_identity_editText_title));
        EditText editTVoName = (EditText) dialogView.findViewById(AppResource.getResId(AppResource.R2.id, "rv_shareview_identity_editText_oname", R.id.rv_shareview_identity_editText_oname));
        EditText editTVoUnit = (EditText) dialogView.findViewById(AppResource.getResId(AppResource.R2.id, "rv_shareview_identity_editText_ounit", R.id.rv_shareview_identity_editText_ounit));
        EditText editTVEmail = (EditText) dialogView.findViewById(AppResource.getResId(AppResource.R2.id, "rv_shareview_identity_editText_email", R.id.rv_shareview_identity_editText_email));

        setContentView(dialogView);
        setTitleText(AppResource.getString(AppHub.getInstance().getContext(), "rv_sharereview_identity_dgtitle", R.string.rv_sharereview_identity_dgtitle));
        // 1 = cancel button, 4 = ok button
        setButtons(5L);
        // OK starts disabled and is enabled below only when a saved reviewer id exists. The saved
        // email is not looked at for this.
        setButtonEnabled(false, 4L);

        reviewerId = AppHub.getInstance().getPrefs().getString(kModuleName, kReviewerID, "");
        reviewEmail = AppHub.getInstance().getPrefs().getString(kModuleName, kReviewEmail, "");
        if (reviewerId.length() > 0) {
            setButtonEnabled(true, 4L);
        }

        reviewTitle = AppHub.getInstance().getPrefs().getString(kModuleName, kReviewTitle, "");
        organizationName = AppHub.getInstance().getPrefs().getString(kModuleName, kOrganizationName, "");
        organizationUnit = AppHub.getInstance().getPrefs().getString(kModuleName, kOrganizationUnit, "");

        // The fields are filled before the watchers are attached, so these calls do not pass
        // through them; the dialog fields already hold the loaded values.
        editTVName.setText(reviewerId);
        editTVEmail.setText(reviewEmail);
        editTVTitle.setText(reviewTitle);
        editTVoName.setText(organizationName);
        editTVoUnit.setText(organizationUnit);

        editTVName.requestFocus();
        ClickThrottle.showSoftInput(editTVName);
        editTVName.addTextChangedListener(new ReviewerIdWatcher(this));
        editTVEmail.addTextChangedListener(new ReviewEmailWatcher(this));
        // Only the title and organization inputs go to the listener; id and email reach it through
        // the dialog fields that the watchers keep.
        setListener(new IdentityClickListener(this, editTVTitle, editTVoName, editTVoUnit));

        // The back key and outside touches cannot close the form, so it ends only through its two
        // buttons.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Inflates the login form, shows the server name, pre-fills the saved user name, and wires the
     * watchers, LoginHandler and LoginCheckTask.
     */
    private void buildServerView() {
        dialogView = View.inflate(AppHub.getInstance().getContext(),
            AppResource.getResId(AppResource.R2.layout, "rv_sharereview_sr", R.layout._30500_rv_sharereview_sr), null);
        TextView tvServerName = (TextView) dialogView
            .findViewById(AppResource.getResId(AppResource.R2.id, "rv_sharereview_sr_editText_server", R.id.rv_sharereview_sr_editText_server));
        tvServerName.setText(server);
        EditText editTextUser = (EditText) dialogView
            .findViewById(AppResource.getResId(AppResource.R2.id, "rv_sharereview_sr_editText_user", R.id.rv_sharereview_sr_editText_user));
        EditText editTextPasswd = (EditText) dialogView
            .findViewById(AppResource.getResId(AppResource.R2.id, "rv_sharereview_sr_editText_passwd", R.id.rv_sharereview_sr_editText_passwd));

        // Only the user name is pre-filled. smbPasswd stays null until a password is typed, so OK
        // stays disabled.
        smbUser = AppHub.getInstance().getPrefs().getString(kModuleName, kSmbUser, "");
        editTextUser.setText(smbUser);
        // With a saved user name, focus goes straight to the password.
        if (smbUser.length() > 0) {
            editTextPasswd.requestFocus();
            ClickThrottle.showSoftInput(editTextPasswd);
        } else {
            editTextUser.requestFocus();
            ClickThrottle.showSoftInput(editTextUser);
        }

        ScrollView identityScrollView = (ScrollView) dialogView
            .findViewById(AppResource.getResId(AppResource.R2.id, "rv_sharereview_sr_ly", R.id.rv_sharereview_sr_ly));
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (AppHub.getInstance().getUtils().isPad()) {
            scrollViewParams.setMargins(
                AppResource.getDimension("ux_horz_left_margin_pad", AppResource.getResId(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad)), 0,
                AppResource.getDimension("ux_horz_right_margin_pad", AppResource.getResId(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_horz_right_margin_pad)), 0);
        } else {
            scrollViewParams.setMargins(
                AppResource.getDimension("ux_horz_left_margin_phone", AppResource.getResId(AppResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_horz_left_margin_phone)), 0,
                AppResource.getDimension("ux_horz_right_margin_phone", AppResource.getResId(AppResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_horz_right_margin_phone)), 0);
        }
        identityScrollView.setLayoutParams(scrollViewParams);
        editTextUser.addTextChangedListener(new ServerUserWatcher(this));
        editTextPasswd.addTextChangedListener(new ServerPasswdWatcher(this));

        // LoginHandler is created on the thread calling init, so the check results are delivered
        // to that thread's looper.
        LoginHandler handler = new LoginHandler(this, editTextUser, editTextPasswd);
        LoginCheckTask task = new LoginCheckTask(this, handler);

        setContentView(dialogView);
        setTitleText(AppResource.getString(AppHub.getInstance().getContext(), "rv_sharereview_sr_dgtitle", R.string.rv_sharereview_sr_dgtitle));
        // This is the same button pair as the identity form: 5 is 1 (cancel) plus 4 (OK).
        setButtons(5L);
        setButtonEnabled(false, 4L);
        setListener(new LoginClickListener(this, editTextUser, editTextPasswd, task));

        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    boolean isValidEmail(String Email) {
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(Email);

        return matcher.matches();
    }

    /**
     * Must be called after construction to build any content. Server and helper are stored before
     * building, because buildServerView reads server and the login listeners use accountService.
     */
    public void init(int mode, String server, SmbFileHelper helper) {
        this.mode = mode;
        this.server = server;
        this.accountService = helper;

        if (this.mode == MODE_IDENTITY) {
            buildIdentityView();
        } else if (this.mode == MODE_SR) {
            buildServerView();
        }
    }

    public void setDismissListener(ReviewDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setResultListener(ReviewResultListener listener) {
        this.resultListener = listener;
    }
}
