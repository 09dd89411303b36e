/*
 * Watches the single sign-on pages through the shared CookieManager. After each page it keeps the
 * session-id cookie for that URL in owner.tempPath. Once the sign-on server has set its CASTGC
 * ticket cookie, it copies the session cookie and ticket into owner.cloudSource, clears all
 * cookies and shows a progress dialog. It then hands an SsoAccountSaveTask to runInThread. An SSL
 * error opens a warning dialog instead.
 */
package com.ralderia.home.cloud.auth;

import android.app.ProgressDialog;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.view.dialog.ActionDialog;

class SsoCookieWebClient extends WebViewClient {
    final SsoAuthPageHandler owner;
    final CookieManager cookieManager;


    SsoCookieWebClient(SsoAuthPageHandler owner, CookieManager cookieManager) {
        this.owner = owner;
        this.cookieManager = cookieManager;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        String strCookies = cookieManager.getCookie(url);
        if (strCookies != null && strCookies.contains("ZALTERO_SESSIONID")) {
            // The search starts one past the cookie name, so the ';' it finds ends this cookie.
            // The saved text keeps the name and '=' in front of the value, and without a ';' it
            // runs to the end of the string.
            int index = strCookies.indexOf(";", strCookies.indexOf("ZALTERO_SESSIONID") + 1);
            if (index != -1) {
                owner.owner.tempPath = strCookies.substring(strCookies.indexOf("ZALTERO_SESSIONID"), index);
            } else {
                owner.owner.tempPath = strCookies.substring(strCookies.indexOf("ZALTERO_SESSIONID"));
            }
        }

        // The ticket cookie is read for the sign-on server's address, not the URL of the page that
        // just finished.
        strCookies = cookieManager.getCookie("https://sso.cloud-service.example/");
        if (strCookies != null && strCookies.contains("CASTGC")) {
            // skip "CASTGC=" to keep only the ticket value
            int index = strCookies.indexOf(";", strCookies.indexOf("CASTGC") + 1);
            if (index != -1) {
                // For "a=1; CASTGC=t9; b=2" the ticket is "t9".
                owner.owner.tempName = strCookies.substring(strCookies.indexOf("CASTGC") + 7, index);
            } else {
                owner.owner.tempName = strCookies.substring(strCookies.indexOf("CASTGC") + 7);
            }

            owner.owner.cloudSource.session = owner.owner;
            // sessionCookie takes whatever tempPath last held, which may come from an earlier
            // page.
            owner.owner.cloudSource.sessionCookie = owner.owner.tempPath;
            owner.owner.cloudSource.ticket = owner.owner.tempName;
            // Clearing the cookies means later page loads no longer find the ticket, so the save
            // task starts only once.
            cookieManager.removeAllCookie();

            owner.owner.progressDialog = new ProgressDialog(AppHub.getInstance().getHomeManager().getActivity());
            owner.owner.progressDialog.setCancelable(false);
            owner.owner.progressDialog.setIndeterminate(false);
            owner.owner.progressDialog.setMessage(AppHub.getInstance().getContext()
                    .getString(R.string.cloud_confirmauth));
            owner.owner.progressDialog.show();

            Runnable task = new SsoAccountSaveTask(owner.owner);
            AppHub.getInstance().getSettings().runInThread(task, false);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);

        ActionDialog dialog = new ActionDialog(AppHub.getInstance().getHomeManager().getActivity());
        dialog.setTitle(R.string.cloud_secrity_tip_title);
        dialog.getContentView().setText(R.string.cloud_secrity_tips_content);
        dialog.getEditView().setVisibility(View.GONE);
        dialog.getExtraView().setVisibility(View.GONE);
        dialog.getConfirmButton().setOnClickListener(new SsoSslTipClickListener(this, dialog));
        dialog.show();
    }
}
