/*
 * Displays the English quick-guide HTML asset in the about screen's layout, at 100 percent initial
 * scale and with built-in zoom controls.
 */
package com.Zaltero.filemanager;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.Zaltero.Mobile.PDF.R;

public class FM_Help extends Activity
{

    private WebView webView;
    private WebSettings webSettings;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fcs_about);
        webView = (WebView) findViewById(R.id.about_help_webview);
        webView.loadUrl("file:///android_asset/about_help/quick_guide_en.htm");
        webView.setInitialScale(100);
        webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
    }
}
