package com.ralderia.home.cloud;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Drives the progress bar of an HM_ProgressWebView: shown while a page loads, hidden once it has.
 */
class CloudWebChromeClient extends WebChromeClient {
    final HM_ProgressWebView owner;

    CloudWebChromeClient(HM_ProgressWebView webView) {
        owner = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            owner.progressBar.setVisibility(View.GONE);
        } else {
            owner.progressBar.setVisibility(View.VISIBLE);
            owner.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
