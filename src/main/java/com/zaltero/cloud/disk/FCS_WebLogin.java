/*
 * Shows a cloud sign-in page in a WebView. The integer extra servername picks which
 * FCS_NativeCloud method supplies the authorization URL. That URL is loaded with JavaScript and
 * zoom enabled, and navigation is handled by AuthWebViewClient, which receives this activity. The
 * close button goes to LoginCancelListener. The Back key instead opens a full-screen dialog whose
 * buttons go to ExitCancelListener and ExitConfirmListener.
 */
package com.Zaltero.cloud.disk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.Zaltero.Mobile.PDF.R;
import com.Zaltero.common.AppHelper;

public class FCS_WebLogin extends Activity
{
    private Button closeButton;
    WebView webView;
    private String authUrl;
    /**
     * Read from the servername extra; it is 0 when the extra is absent.
     */
    int serverId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        serverId = intent.getIntExtra("servername", 0);
        setContentView(R.layout.fcs_web_login);
        closeButton = (Button) findViewById(R.id.webview_close_btn);
        closeButton.setOnClickListener(new LoginCancelListener(
                FCS_WebLogin.this));
        webView = (WebView) findViewById(R.id.login_view);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        AuthWebViewClient webViewClient = new AuthWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        // Ids 100 to 104 each select one URL method on a new FCS_NativeCloud; any other id leaves
        // authUrl at its default null.
        if (serverId == 102) // KuaiPan
            authUrl = new FCS_NativeCloud().KuaiPanGetAuthURL();
        else if (serverId == 100) // Box
            authUrl = new FCS_NativeCloud().BoxGetAuthURL();
        else if (serverId == 101) // Dropbox
            authUrl = new FCS_NativeCloud().DropBoxGetAuthURL();
        else if (serverId == 103) // SkyDrive
            authUrl = new FCS_NativeCloud().SkyDriveGetAuthURL();
        else if (serverId == 104) { // Google Drive
            authUrl = new FCS_NativeCloud().GoogleDriveGetAuthURL();
        }

        webView.loadUrl(authUrl);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed here and does not close the activity by itself; it only shows the exit
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            final Dialog dialog = new Dialog(FCS_WebLogin.this,
                    R.style.Dialog_Fullscreen);
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(
                    getResources().getLayout(R.layout.logout_dialog), null);
            dialog.setContentView(layout);
            Button cancelBtn = (Button) layout.findViewById(R.id.cancel_btn);
            cancelBtn.setOnClickListener(new ExitCancelListener(
                    FCS_WebLogin.this));

            Button confirmBtn = (Button) layout
                    .findViewById(R.id.confirm_btn);
            confirmBtn.setOnClickListener(new ExitConfirmListener(
                    FCS_WebLogin.this, dialog));

            Window dialogWindow = dialog.getWindow();
            AppHelper handler = AppHelper.getInstance(this);
            LayoutParams lp = dialogWindow.getAttributes();
            lp.width = handler.getDisplayInfo().getScreenWidth();
            lp = dialogWindow.getAttributes();
            dialog.show();
            return true;
        } else
        {
            // Every key other than Back keeps the default Activity handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * This and the other lifecycle overrides only call the superclass.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
